package com.torberex.gma.core.android;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Implementation of the {@code Iterator<T>} iterator which filter items using a filter based on the java.lang.
 * Iterator<T> iterator.
 */
public class FilteredIterator<T> implements Iterator<T>
{
  // ==================================================================================================================
  // Attributes
  // ------------------------------------------------------------------------------------------------------------------

  private Iterator<T> mIterator;
  private Filter mFilter;
  /**
   * Holds the next matching element, read ahead of time. mHasNext says whether it is valid.
   */
  private T mNextValue;
  private boolean mHasNext;

  // ==================================================================================================================
  // Constructors
  // ------------------------------------------------------------------------------------------------------------------

  public FilteredIterator(Iterator obj, Filter filter)
  {
    mIterator = obj;
    mFilter = filter;
    mNextValue = null;
    mHasNext = false;
    // Reads ahead to the first match so that hasNext is correct before the first next call.
    findNext();
  }

  // ==================================================================================================================
  // Other Methods
  // ------------------------------------------------------------------------------------------------------------------

  @Override
  public T next() {
    if(!mHasNext) {
      throw new NoSuchElementException();
    }
    // findNext returns the element stored earlier and reads ahead to the one after it. next
    // therefore returns the value that was looked up before this call.
    return findNext();
  }
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }


  /**
   * The element returned was matched during the previous lookahead. When no match remains,
   * mNextValue keeps its old value, but mHasNext turns false, so next throws instead of returning
   * it again.
   */
  private T findNext() {
    T result = mNextValue;
    while(mIterator.hasNext()) {
      T next = mIterator.next();
      if (mFilter.matches(next)) {
        mHasNext = true;
        mNextValue = next;
        return result;
      }
    }
    mHasNext = false;
    return result;
  }

  @Override
  public boolean hasNext()
  {
    return mHasNext;
  }

  /**
   * To be passed as parameter to FilteredIterator.
   */
  public interface Filter
  {
    /**
     * Method apply to filter passed items.
     *
     * @param o Object to try to match.
     * @return {@code true} if object match, {@code false} otherwise.
     */
    boolean matches(Object o);
  }
}
