package EvveRo;

/** Stand-in: a time range. */
class TimeRange {
}
