package galnofen.android.facebook.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * Exceptions related to facebook session handling
 */
@AsurClass
public class FacebookSessionException extends FacebookException {

   /**
    * Constructor with error message
    * 
    * @param	detailMessage 	The details of the exception
    */
   public FacebookSessionException(String detailMessage) {
      // Sits under FacebookException, so one catch of FacebookException covers every session
      // failure, cancels included.
      super(detailMessage);
   }

   /**
    * Constructor with error message and a thowable
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public FacebookSessionException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Constructor with a throwable
    * 
    * @param	throwable 		The linked throwable
    */
   public FacebookSessionException(Throwable throwable) {
      super(throwable);
   }

}
