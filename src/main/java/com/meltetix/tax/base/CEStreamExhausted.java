/*
 * An IOException subtype with no message, built only through the implicit no-argument constructor.
 */
package com.meltetix.tax.base;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
	private static final long serialVersionUID = 1L;

}
