/*
 * Redirects System.out while GetVersionCode.main runs and expects exactly "2.6" once trimmed.
 */
package air.com.cygame.A49mxy.xynm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {
	@Test
	public void printsTheVersion() {
		// The original stream is restored in finally, so later output prints normally even if main
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("2.6", buf.toString().trim());
	}
}
