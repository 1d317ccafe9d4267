/*
 * Holds an empty main method that does nothing when run.
 */
package com.lanbevo.xuxiaochong.fragment;

public class Test {
    public static void main(String[] args) {
    }
}
