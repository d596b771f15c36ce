package com.dalmetia.fitzroy31_40;

public final class Constants {
    private Constants() {
    }

    public static final int Delay_200 = 0;
    public static final int Delay_300 = 180;
    public static final int Delay_350 = 350;
    public static final int Delay_1000 = 350;


}
