package galnofen.android.googleplus.exception;

import galnofen.android.GalnofenException;
import galnofen.android.util.annotations.AsurClass;

/**
 * Base class for any google plus related exceptions
 */
@AsurClass
public class GooglePlusException extends GalnofenException {
   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    */
   public GooglePlusException(String detailMessage) {
      // Base of all Google Plus exceptions; as a GalnofenException it fits the throws clause of
      // the module's proxy methods.
      super(detailMessage);
   }

   /**
    * Constructor
    * 
    * @param	detailMessage 	The details of the exception
    * @param	throwable 		The linked throwable
    */
   public GooglePlusException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
   }

   /**
    * Constructor
    * 
    * @param	throwable 		The linked throwable
    */
   public GooglePlusException(Throwable throwable) {
      super(throwable);
   }
}
