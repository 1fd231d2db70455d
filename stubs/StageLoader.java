import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the handset's SMS billing service, which is not rebuilt here. It sends nothing and
 * answers unpaid; only a test's own call may set paid.
 */
public final class StageLoader {
	static boolean paid = false;

	public StageLoader(MIDlet midlet, String imagePath) {
	}

	// Asks to pay for one level; true when it is paid.
	public boolean unlock(int level, boolean confirm) {
		return paid;
	}
}
