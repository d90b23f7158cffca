/*
 * Serves as a guard layer between an algorithm and its caller's stream; both flags are fixed at
 * construction and cannot be changed later.
 */
package com.pelmeno.serialization.algorithmic.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes on to the wrapped stream. The two flags say whether flush() and close() reach it,
 * so an algorithm that closes its own compression or cipher stream leaves its parent's open.
 */
public class ControlledOutputStream extends FilterOutputStream
{
	private boolean flushEnabled;
	private boolean closeEnabled;
	
	public ControlledOutputStream (OutputStream outputStream, boolean flushEnabled, boolean closeEnabled)
	{
		super (outputStream);
		this.flushEnabled = flushEnabled;
		this.closeEnabled = closeEnabled;
	}
	
	@Override
	public void write (byte [] b, int off, int len) throws IOException
	{
		// Overridden to pass the whole array at once, because FilterOutputStream would otherwise
		// write it byte by byte.
		out.write (b, off, len);
	}
	
	@Override
	public void flush () throws IOException
	{
		if (flushEnabled)
			out.flush ();
	}
	
	@Override
	public void close () throws IOException
	{
		// FilterOutputStream.close calls this class's flush first, so with flushing disabled the
		// wrapped stream is closed without a flush from here.
		if (closeEnabled)
			super.close ();
	}
}
