package galnofen.android.googleplus.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * Exception related to Google Plus session
 */
@AsurClass
public class GooglePlusSessionException extends GooglePlusException {

   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    */
   public GooglePlusSessionException(String detailMessage) {
      // Type passed to GooglePlusSessionCallback; its subclass marks the cancelled-session case.
      super(detailMessage);
   }

   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public GooglePlusSessionException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Constructor
    * 
    * @param	throwable 		The linked throwable
    */
   public GooglePlusSessionException(Throwable throwable) {
      super(throwable);
   }

}
