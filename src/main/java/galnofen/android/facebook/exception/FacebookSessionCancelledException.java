package galnofen.android.facebook.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * Facebook session has been cancelled
 */
@AsurClass
public class FacebookSessionCancelledException extends FacebookSessionException {
   /**
    * Constructor with error message
    * 
    * @param	detailMessage 	The details of the exception
    */
   public FacebookSessionCancelledException(String detailMessage) {
      // A catch of FacebookSessionException also takes this case; catch this type first to tell a
      // user cancel from other session errors.
      super(detailMessage);
   }

   /**
    * Constructor with error message and a throwable
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public FacebookSessionCancelledException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Constructor with a throwable
    * 
    * @param	throwable 		The linked throwable
    */
   public FacebookSessionCancelledException(Throwable throwable) {
      super(throwable);
   }

}
