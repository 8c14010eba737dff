package galnofen.android.facebook.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * Exceptions related to facebook dialog action
 */
@AsurClass
public class FacebookDialogException extends FacebookException {

   /**
    * Constructor with error message
    * 
    * @param	detailMessage 	The details of the exception
    */
   public FacebookDialogException(String detailMessage) {
      // Sits under FacebookException, so one catch of FacebookException covers every dialog
      // failure, cancels included.
      super(detailMessage);
   }

   /**
    * Constructor with error message and a thowable
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public FacebookDialogException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Constructor with a throwable
    * 
    * @param	throwable 		The linked throwable
    */
   public FacebookDialogException(Throwable throwable) {
      super(throwable);
   }

}
