package hgb.lib;

/**
 * Callback for deciding which candidate a search accepts.
 */
public interface IFinderListener {
  /** @return true to indicate the matching object */
  boolean test(Object Candidate);
}
