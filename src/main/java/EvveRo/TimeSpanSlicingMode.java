/*
 * A slicing mode limited to the TimeSpan restriction. It holds a span in seconds and two key
 * patterns that sort incoming events into start and end events. addEvent stores an event in the
 * list whose pattern matches its source key, then links every start event with every end event
 * gathered so far. It also holds a time range, start and end bounds, and a set of items already
 * processed, reached through package-level accessors.
 */
package EvveRo;

import java.util.HashSet;
import java.util.List;

public class TimeSpanSlicingMode extends SlicingMode {
  private long seconds;
  private String startKey;
  private String endKey;
  private List<SliceEvent> startEvents;
  private List<SliceEvent> endEvents;
  private TimeRange range;
  private DateTimeValue startBound;
  private DateTimeValue endBound;
  /**
   * Membership depends on the equals and hashCode of SliceItem.
   */
  private HashSet<SliceItem> processedItems;

  public TimeSpanSlicingMode(long seconds, String startKey, String endKey) {
    this.seconds = seconds;
    this.startKey = startKey;
    this.endKey = endKey;
    this.startEvents = new java.util.ArrayList<SliceEvent>();
    this.endEvents = new java.util.ArrayList<SliceEvent>();
    this.processedItems = new HashSet<SliceItem>();
  }

  /**
   * Any restriction other than TimeSpan is rejected with an unchecked exception.
   */
  @Override protected void validateRestriction(SlicingMode.Restriction slicingType) {
    if (slicingType != SlicingMode.Restriction.TimeSpan)
      throw new RuntimeException(
         "Slicing type should be Restriction.TimeSpan.");
  }

  void addEvent(SliceEvent event, boolean isStartEvent) {
    // isStartEvent chooses which pattern is tried, so an event enters at most one list per call. A
    // non-matching event is not stored, but the relinking below still runs.
    if (isStartEvent && KeyMatcher.matches(getStartKey(), event.getSource().getKey()))
      this.startEvents.add(event);
    if (!isStartEvent && KeyMatcher.matches(getEndKey(), event.getSource().getKey()))
      this.endEvents.add(event);
    // Every start/end pair is relinked on each call, so the work is the product of the two list
    // sizes, e.g. 3 starts and 4 ends make 12 passes.
    for (SliceEvent startEvent : startEvents)
      for (SliceEvent endEvent : endEvents) {
        startEvent.linkStart(startEvent);
        startEvent.linkEnd(endEvent);
        endEvent.linkStart(startEvent);
        endEvent.linkEnd(endEvent);
      }
  }

  void setRange(TimeRange value) {
    this.range = value;
  }

  TimeRange getRange() {
    return this.range;
  }

  boolean hasStartEvents() {
    return this.startEvents.isEmpty() == false;
  }

  boolean hasEndEvents() {
    return this.endEvents.isEmpty() == false;
  }

  DateTimeValue getStartBound() {
    return this.startBound;
  }

  DateTimeValue getEndBound() {
    return this.endBound;
  }

  void addProcessed(SliceItem object) {
    this.processedItems.add(object);
  }

  boolean isProcessed(SliceItem object) {
    return this.processedItems.contains(object);
  }

  public long getSeconds() {
    return this.seconds;
  }

  public String getStartKey() {
    return this.startKey;
  }

  public String getEndKey() {
    return this.endKey;
  }

  /**
   * For 30 seconds with keys a and b, the output is "<SlicingMode:", then the TimeSpan
   * restriction's text, then "(30 s, a/b)>".
   */
  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("<");
    sb.append("SlicingMode");
    sb.append(":");
    sb.append(SlicingMode.Restriction.TimeSpan);
    sb.append("(");
    sb.append(this.seconds);
    sb.append(" s, ");
    sb.append(this.startKey);
    sb.append("/");
    sb.append(this.endKey);
    sb.append(")>");
    return sb.toString();
  }
}
