/*
 * Declares a type with no members; SocialManager keeps a field of it.
 */
package com.rennorix.cursedorange;

interface ShareTarget {
}
