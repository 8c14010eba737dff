package galnofen.android.googleplus.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * Exception thrown from Google Plus Client
 */
@AsurClass
public class GooglePlusClientNotConnectedException extends GooglePlusException {
   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    */
   public GooglePlusClientNotConnectedException(String detailMessage) {
      // A GooglePlusException, so handlers of that base type catch it, but
      // GooglePlusSessionException catches do not.
      super(detailMessage);
   }

   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public GooglePlusClientNotConnectedException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Conctructor
    * 
    * @param	throwable 		The linked throwable
    */
   public GooglePlusClientNotConnectedException(Throwable throwable) {
      super(throwable);
   }
}
