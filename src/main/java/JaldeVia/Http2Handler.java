/*
 * Declares no members of its own; it only extends Handler under another name.
 */
package JaldeVia;

public interface Http2Handler extends Handler {
  
}
