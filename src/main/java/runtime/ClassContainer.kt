/*
 * Extends c_2 with access to an underlying Java Class object.
 */
package runtime

import app.callable.c_2

interface ClassContainer : c_2 {
    val jClass: Class<*>
}
