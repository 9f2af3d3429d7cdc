package dorvebex;

public class RandomUtils {

	/**
	 * Shared by every caller. The seed must be nonzero, because each xorshift step maps 0 to 0 and
	 * the generator would stay at 0.
	 */
	static long s_random_status = 1;

    /** genera un random nel range [min, max] */
    public static final int random(int min, int max) {
    	// Requires max >= min. Example: random(1, 6) takes the value modulo 6 and adds 1, giving 1
    	// to 6.
    	return Math.abs((int)randomLong()) % (max - min + 1) + min;
    }

    /** Generatore xorshift; restituisce un valore non negativo */
    public static final long randomLong() {
        s_random_status = s_random_status ^ s_random_status << 21;
        s_random_status = s_random_status ^ s_random_status >>>35;
        s_random_status = s_random_status ^ s_random_status << 4;
        // Clearing the sign bit makes the result non-negative, so the modulo in randomLong(min,
        // max) stays within range.
        return s_random_status & 0x7FFFFFFFFFFFFFFFL;
    }

    /** Genera un long random nel range [0, val] */
    public static final long randomLong(long val) {
        return randomLong(0, val);
    }

    /** genera un random nel range [min, max] */
    public static final long randomLong(long min, long max) {
    	return randomLong() % (max - min + 1) + min;
    }

    public static final void randomSeed(long seed) {
        s_random_status = seed;
    }

    /** Quadrato di val: area di un quadrato di lato val. */
    public static final int square(int val) {
        return val * val;
    }

    public static final void trySleep(long ms) {
        // An interruption ends the wait early, so the pause may be shorter than ms.
        try {
            Thread.sleep(ms);
        } catch(InterruptedException e) {
              // Ignore Interrupted exceptions...
        }
    }
}
