package galnofen.android.takeover;

import galnofen.android.util.annotations.AsurClass;

@AsurClass
public class TakeoverAvailability {
	
  /**
   * Null until setEvent is called, since neither constructor assigns it.
   */
  private String event;

  /**
   * Get the event of a takeover
   * 
   * @return Takeover event identifier
   */
  public String getEvent() {
    return event;
  }

  /**
   * Set the event of a takeover
   * 
   * @param event Takeover event identifier
   */
  public void setEvent(String event) {
    this.event = event;
  }

  /**
   * The number of takeovers available for display in this event
   */
  private int count;

  /**
   * Number of takeovers that can be displayed for an event
   * If count > 0, there are takeovers to display
   * 
   * @return Number of takeovers available
   */
  public int getAvailableCount() {
    return count;
  }
  
  private boolean isPrecise;

  /**
   * Check if the number of takeovers available for 
   * display is accurate
   * 
   * @return True if the count is precise
   */
  public boolean isPrecise() {
    return isPrecise;
  }

  /**
   * Set whether the number of takeovers available is accurate
   * 
   * @param isPrecise True if the count is precise
   */
  public void setPrecise(boolean isPrecise) {
    this.isPrecise = isPrecise;
  }

  /**
   * The set function for the number of takeovers available count for the event
   * 
   * @param count Number of takeovers available
   */
  public void setAvailableCount(int count) {
    // Accepts any int; callers treat only values above zero as takeovers to display.
    this.count = count;
  }
  
  /**
   * A Takeover Availability object with no takeovers available
   * and an imprecise count.
   */
  public TakeoverAvailability() {
    count = 0;
    isPrecise = false;
  }
  
  /**
   * Stores count as given, with no check for negative values, so getAvailableCount can return
   * below zero; event stays null.
   */
  public TakeoverAvailability(int count, boolean isPrecise) {
    this.count = count;
    this.isPrecise = isPrecise;
  }
}
