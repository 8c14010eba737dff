package galnofen.android.googleplus.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * Indicates current session has been cancelled
 */
@AsurClass
public class GooglePlusSessionCancelledException extends GooglePlusSessionException {
   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    */
   public GooglePlusSessionCancelledException(String detailMessage) {
      // Session callbacks receive GooglePlusSessionException; check for this subtype to tell a
      // user cancel from a failed login or logout.
      super(detailMessage);
   }

   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public GooglePlusSessionCancelledException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Conctructor
    * 
    * @param	throwable 		The linked throwable
    */
   public GooglePlusSessionCancelledException(Throwable throwable) {
      super(throwable);
   }
}
