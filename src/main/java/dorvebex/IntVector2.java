package dorvebex;

/** Classe di supporto per la moltiplicazione di vettori ed altre utilità */
public class IntVector2 {

    /**
     * Fields are public and mutable; add, multiply and set change this instance in place rather
     * than returning a new one.
     */
    public int x;
    public int y;

    public IntVector2() {
        set(0, 0);
    }

    public IntVector2(int val) {
        set(val, val);
    }

    public IntVector2(int x, int y) {
        set(x, y);
    }

    public IntVector2(IntVector2 v) {
        set(v);
    }

    public void add(int x, int y) {
        this.x += x;
        this.y += y;
    }

    public void add(IntVector2 v) {
        add(v.x, v.y);
    }

    @Override
    public IntVector2 clone() {
        return new IntVector2(x, y);
    }

    /** controlla se entrambe le coordinate sono uguali a val */
    public boolean equals(int val) {
        // These are overloads, not overrides of Object.equals, so hash-based collections still
        // compare instances by identity.
        return x == val && y == val;
    }

    /** controlla se due vettori sono uguali; con null restituisce false */
    public boolean equals(IntVector2 v) {
        return v != null && x == v.x && y == v.y;
    }

    public int getDist(IntVector2 v) {
        // Truncates toward zero: a squared distance of 8 gives 2, not 2.83. A null argument gives
        // 0.
        return (int) Math.sqrt(getDist2(v));
    }
    /**
     *  @return Valore che rappresenta il quadrato della vera distanza, ma
     *      il risultato e' piu' veloce da calcolare in quanto non si usa
     *      la funzione sqrt. Se v e' null restituisce 0.
     **/
    public long getDist2(IntVector2 v) {
        // Each product is computed in int and only then widened to long, so the squared sum must
        // fit in an int. Example: (0,0) to (3,4) gives 9 + 16 = 25.
        return (v != null ? (x - v.x)*(x - v.x) + (y - v.y)*(y - v.y) : 0);
    }

    public int max() {
        return x>y ? x : y;
    }

    public int min() {
        return x<y ? x : y;
    }

    public void multiply(int val) {
        x *= val;
        y *= val;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(IntVector2 v) {
        // A null argument resets to the origin instead of throwing.
        if(v != null) {
            set(v.x, v.y);
        } else {
            set(0, 0);
        }
    }

    public void set(int val) {
        set(val, val);
    }

}
