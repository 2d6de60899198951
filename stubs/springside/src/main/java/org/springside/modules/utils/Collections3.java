/*
 * Stand-in for springside 4's org.springside.modules.utils.Collections3, which no registry here serves.
 * The project only extends it (ExtCollections) and calls none of its own members.
 */
package org.springside.modules.utils;

/**
 * Empty here, unlike springside's Collections3, which has static collection helpers.
 */
public abstract class Collections3 {
}
