/*
 * Holds shared integer delay values; the private constructor blocks instantiation.
 */
package com.dalmetia.fitzroy31_40;

public final class Constants {
    private Constants() {
    }

    public static final int Delay_0 = 0;
    public static final int Delay_180 = 180;
    public static final int Delay_350 = 350;
    public static final int Delay_1000 = 350;


}
