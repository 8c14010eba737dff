package galnofen.android.facebook.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * Facebook dialog has been cancelled
 */
@AsurClass
public class FacebookDialogCancelledException extends FacebookDialogException {
   /**
    * Constructor with error message
    * 
    * @param	detailMessage 	The details of the exception
    */
   public FacebookDialogCancelledException(String detailMessage) {
      // A catch of FacebookDialogException also takes this case; catch this type first to tell a
      // user cancel from other dialog errors.
      super(detailMessage);
   }

   /**
    * Constructor with error message and a throwable
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public FacebookDialogCancelledException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Constructor with a throwable
    * 
    * @param	throwable 		The linked throwable
    */
   public FacebookDialogCancelledException(Throwable throwable) {
      super(throwable);
   }
}
