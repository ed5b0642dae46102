/*
 * Keeps ints in a fixed-size array in arrival order; push appends, peek reads the head, and
 * removeFirst drops the head only when it matches, shifting the rest left.
 */
package JaldeVia;

// Bounded list of ints, read from the front.  Not thread safe

class IntQueue {

  private int capacity = 128;
  private int[] items = null;
  private int size = 0;
  private int flag = 0;

  public EventSource source;
  public EventTarget target = null;

  IntQueue() {
    items = new int[capacity];
  }

  /**
   * Returns 1 and drops n when full, else 0.
   */
  public int push(int n) {
    if (size < capacity) {
      items[size] = n;
      size += 1;
      return 0;
    }
    else {
      // Full queue
      return 1;
    }
  }

  /**
   * An empty queue or a different head returns 1 with no change.
   */
  public int removeFirst(int n) {
    if (size > 0 && items[0] == n) {
      for (int i=1;i < size;i += 1) {
        items[i-1] = items[i];
      }
      size -= 1;
      return 0;
    }
    else {
      return 1;
    }
  }

  int peek() {
    if (size > 0)
      return items[0];
    else
      return -1;
  }

  boolean isFull() {
    return (size == capacity);
  }

  int getSize() {
    return size;
  }
  int getFlag() {
    return flag;
  }

  int setFlag(int flg) {
    flag = flg;
    return 0;
  }

  int setCapacity(int sz) {
    capacity = sz;
    if (sz > items.length) items = java.util.Arrays.copyOf(items, sz);
    return 0;
  }
}
