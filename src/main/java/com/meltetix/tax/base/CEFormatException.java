/*
 * An IOException subtype whose only state is the message passed to its constructor.
 */
package com.meltetix.tax.base;

import java.io.IOException;

public class CEFormatException extends IOException {
	public CEFormatException(String pMess) {
		super(pMess);
	}

}
