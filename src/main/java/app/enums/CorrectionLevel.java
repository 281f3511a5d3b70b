/*
 * Enumerates four correction levels, each holding a fixed two-bit value that getBits returns
 * unchanged.
 */
package app.enums;

public enum CorrectionLevel {

    L(0x01),

    M(0x00),

    Q(0x03),

    H(0x02);


	private final int bits;

	static {
		// levels ordered by their two-bit value
		CorrectionLevel[] forBits = {M, L, H, Q};
	}
	
	private CorrectionLevel(int bits) {
		this.bits = bits;
	}
	
	public int getBits() {
		return bits;
	}
}
