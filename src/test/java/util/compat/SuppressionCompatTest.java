/*
 * Checks that SuppressionCompat.addSuppressed attaches the second exception to the first, and that
 * a null one raises NullPointerException with a message that mentions "exception".
 */
package util.compat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on Robolectric's Android, where SuppressionCompat finds Build.VERSION.SDK_INT. */
@RunWith(RobolectricTestRunner.class)
public class SuppressionCompatTest {

	@Test
	public void attachesTheSuppressedExceptionAndRefusesNull() {
		Exception cause = new Exception("cause");
		Exception other = new Exception("other");
		new SuppressionCompat().addSuppressed(cause, other);
		assertArrayEquals(new Throwable[] { other }, cause.getSuppressed());

		// Only part of the message is checked, so the wording around "exception" may change
		// without failing the test.
		NullPointerException error = assertThrows(NullPointerException.class, () -> new SuppressionCompat().addSuppressed(cause, null));
		assertTrue(error.getMessage().contains("exception"));
	}
}
