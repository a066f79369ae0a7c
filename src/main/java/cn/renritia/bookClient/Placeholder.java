/*
 * Declares an empty final class with no members.
 */
package cn.renritia.bookClient;

public final class Placeholder {
}
