/*
 * Declares an empty class with no fields or methods.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

public class Debug {
}
