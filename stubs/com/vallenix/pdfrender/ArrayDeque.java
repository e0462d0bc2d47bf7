/*
 * Stand-in for the ArrayDeque of the MuPDF viewer library (repackaged as com.vallenix.pdfrender,
 * not served by any registry): a double-ended queue whose iterator stays valid while elements are
 * removed, built on java.util.concurrent.ConcurrentLinkedDeque.
 */
package com.vallenix.pdfrender;

import java.util.concurrent.ConcurrentLinkedDeque;

public class ArrayDeque<E> extends ConcurrentLinkedDeque<E> {
}
