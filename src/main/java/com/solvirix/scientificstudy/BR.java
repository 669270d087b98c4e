package com.solvirix.scientificstudy;

/**
 * Written by hand in place of the generated BR: ids of the data binding variables. _all (0) means
 * every property; teacher is ROnlineClassBinding's variable.
 */
public class BR {
    public static final int _all = 0;

    public static final int teacher = 1;
}
