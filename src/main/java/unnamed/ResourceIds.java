/*
 * Holds fixed integer data in two forms: int constants whose values run from 0 to 66, and int
 * arrays that range from empty to 127 elements, each listing its values in ascending order. The
 * class declares no methods. The constants are fixed at compile time, while each array is built
 * once when the class is initialized and is then read through a shared reference. A read of the
 * form array[constant] is in range only when the constant is below that array's length, so the
 * largest constant, 66, fits only arrays of 67 or more elements. Because the int fields are
 * compile-time constants, javac copies their values into the classes that read them, while the
 * arrays are fetched from this class at run time.
 */
package unnamed;

/**
 * Index constants and attribute id arrays for styled resources.
 */
public final class ResourceIds {
    /**
     * Each int field here is a constant variable, so javac copies its value into every class that
     * reads it. Changing a value here therefore has no effect on a caller until that caller is
     * recompiled too. The capital-letter constants ending in 0 climb by one per letter, from 5
     * here to 20 at RES_P0.
     */
    public static final int RES_A0 = 5;

    /**
     * The capital-letter constants ending in 1 take 30 here through 37 at RES_H1, then 39 through
     * 41 at RES_I1 to RES_K1. The lower-case series RES_a1 to RES_z1 ends at 29, one below this
     * value.
     */
    public static final int RES_A1 = 30;

    public static final int RES_A2 = 21;

    public static final int RES_A3 = 2;

    public static final int RES_A5 = 4;

    public static final int RES_A6 = 7;

    public static final int RES_A8 = 19;

    /**
     * Zero is the lowest value among these constants, and none is negative. Many constants share 0
     * with this one, such as RES_B4, RES_B7 and RES_C5. Equal constants are still separate fields,
     * so two of them can never be case labels in the same switch statement, because javac rejects
     * duplicate labels.
     */
    public static final int RES_A9 = 0;

    /**
     * The capital-letter constants ending in a lower-case a continue the run that starts at
     * RES_aa. They go from 36 here up to 56 at RES_Ua.
     */
    public static final int RES_Aa = 36;

    public static final int RES_B0 = 6;

    public static final int RES_B1 = 31;

    public static final int RES_B2 = 22;

    public static final int RES_B4 = 0;

    public static final int RES_B6 = 8;

    public static final int RES_B7 = 0;

    public static final int RES_B8 = 20;

    public static final int RES_B9 = 1;

    public static final int RES_Ba = 37;

    public static final int RES_C0 = 7;

    public static final int RES_C1 = 32;

    public static final int RES_C2 = 23;

    public static final int RES_C4 = 1;

    public static final int RES_C5 = 0;

    /**
     * The capital-letter constants ending in 6 climb by one, from 7 at RES_A6 through 13 at
     * RES_G6. RES_I6 then restarts at 0 and climbs again to 11 at RES_Z6.
     */
    public static final int RES_C6 = 9;

    public static final int RES_C8 = 21;

    public static final int RES_C9 = 2;

    public static final int RES_Ca = 38;

    public static final int RES_D0 = 8;

    public static final int RES_D1 = 33;

    public static final int RES_D4 = 2;

    public static final int RES_D5 = 1;

    public static final int RES_D6 = 10;

    public static final int RES_D7 = 0;

    /**
     * The capital-letter constants ending in 9 rise from 0 at RES_A9 to 10 at RES_K9, then step by
     * two to 12 at RES_L9 and 14 at RES_M9.
     */
    public static final int RES_D9 = 3;

    public static final int RES_Da = 39;

    public static final int RES_E0 = 9;

    public static final int RES_E1 = 34;

    public static final int RES_E2 = 0;

    public static final int RES_E6 = 11;

    public static final int RES_E7 = 1;

    public static final int RES_E9 = 4;

    public static final int RES_Ea = 40;

    /**
     * The constants named by a single capital letter rise by one in letter order, in two runs. The
     * first runs from 0 here to 11 at RES_Q; the second runs from 1 at RES_S to 8 at RES_Z.
     */
    public static final int RES_F = 0;

    public static final int RES_F0 = 10;

    public static final int RES_F1 = 35;

    public static final int RES_F2 = 1;

    public static final int RES_F4 = 1;

    public static final int RES_F5 = 0;

    public static final int RES_F6 = 12;

    public static final int RES_F8 = 0;

    public static final int RES_F9 = 5;

    public static final int RES_Fa = 41;

    public static final int RES_G = 1;

    public static final int RES_G0 = 11;

    public static final int RES_G1 = 36;

    public static final int RES_G4 = 2;

    public static final int RES_G5 = 1;

    public static final int RES_G6 = 13;

    public static final int RES_G8 = 1;

    public static final int RES_G9 = 6;

    public static final int RES_Ga = 42;

    public static final int RES_H = 2;

    public static final int RES_H0 = 12;

    public static final int RES_H1 = 37;

    public static final int RES_H3 = 3;

    public static final int RES_H4 = 3;

    public static final int RES_H8 = 2;

    public static final int RES_H9 = 7;

    public static final int RES_Ha = 43;

    public static final int RES_I = 3;

    public static final int RES_I0 = 13;

    public static final int RES_I1 = 39;

    public static final int RES_I3 = 4;

    public static final int RES_I4 = 4;

    public static final int RES_I5 = 0;

    public static final int RES_I6 = 0;

    public static final int RES_I7 = 0;

    public static final int RES_I8 = 3;

    public static final int RES_I9 = 8;

    public static final int RES_Ia = 44;

    public static final int RES_J = 4;

    public static final int RES_J0 = 14;

    public static final int RES_J1 = 40;

    public static final int RES_J3 = 5;

    public static final int RES_J4 = 6;

    public static final int RES_J5 = 1;

    public static final int RES_J6 = 1;

    public static final int RES_J8 = 4;

    public static final int RES_J9 = 9;

    public static final int RES_Ja = 45;

    public static final int RES_K = 5;

    public static final int RES_K0 = 15;

    public static final int RES_K1 = 41;

    public static final int RES_K4 = 7;

    public static final int RES_K5 = 2;

    public static final int RES_K6 = 2;

    public static final int RES_K7 = 0;

    public static final int RES_K8 = 5;

    public static final int RES_K9 = 10;

    public static final int RES_Ka = 46;

    public static final int RES_L = 6;

    public static final int RES_L0 = 16;

    public static final int RES_L4 = 8;

    public static final int RES_L5 = 3;

    public static final int RES_L6 = 3;

    public static final int RES_L8 = 6;

    public static final int RES_L9 = 12;

    public static final int RES_La = 47;

    public static final int RES_M = 7;

    public static final int RES_M0 = 17;

    /**
     * From 0 here, the capital-letter constants ending in 1 climb by one through 6 at RES_S1. This
     * run overlaps the values 0 to 6 used by other constants, so a value alone cannot tell which
     * constant produced it.
     */
    public static final int RES_M1 = 0;

    public static final int RES_M4 = 9;

    public static final int RES_M5 = 4;

    public static final int RES_M6 = 4;

    public static final int RES_M8 = 7;

    public static final int RES_M9 = 14;

    public static final int RES_Ma = 48;

    public static final int RES_N = 8;

    public static final int RES_N0 = 18;

    public static final int RES_N1 = 1;

    public static final int RES_N5 = 5;

    public static final int RES_N7 = 0;

    public static final int RES_N8 = 8;

    public static final int RES_Na = 49;

    public static final int RES_O = 9;

    public static final int RES_O0 = 19;

    public static final int RES_O1 = 2;

    public static final int RES_O4 = 0;

    public static final int RES_O6 = 0;

    public static final int RES_O7 = 1;

    public static final int RES_O8 = 9;

    public static final int RES_O9 = 0;

    public static final int RES_Oa = 50;

    public static final int RES_P = 10;

    public static final int RES_P0 = 20;

    public static final int RES_P1 = 3;

    public static final int RES_P4 = 1;

    public static final int RES_P5 = 0;

    public static final int RES_P6 = 1;

    public static final int RES_P7 = 2;

    public static final int RES_Pa = 51;

    public static final int RES_Q = 11;

    public static final int RES_Q1 = 4;

    public static final int RES_Q4 = 2;

    public static final int RES_Q5 = 1;

    public static final int RES_Q6 = 2;

    public static final int RES_Q7 = 3;

    public static final int RES_Q9 = 0;

    public static final int RES_Qa = 52;

    public static final int RES_R1 = 5;

    public static final int RES_R4 = 3;

    public static final int RES_R5 = 2;

    public static final int RES_R6 = 3;

    public static final int RES_R7 = 4;

    public static final int RES_R9 = 1;

    public static final int RES_Ra = 53;

    public static final int RES_S = 1;

    public static final int RES_S1 = 6;

    public static final int RES_S2 = 0;

    public static final int RES_S4 = 4;

    public static final int RES_S6 = 4;

    public static final int RES_S7 = 5;

    public static final int RES_S9 = 2;

    public static final int RES_Sa = 54;

    public static final int RES_T = 2;

    public static final int RES_T0 = 3;

    public static final int RES_T2 = 2;

    public static final int RES_T3 = 0;

    public static final int RES_T4 = 5;

    public static final int RES_T5 = 0;

    public static final int RES_T6 = 5;

    public static final int RES_T7 = 6;

    public static final int RES_T9 = 3;

    public static final int RES_Ta = 55;

    public static final int RES_U = 3;

    public static final int RES_U1 = 0;

    public static final int RES_U2 = 3;

    public static final int RES_U3 = 1;

    public static final int RES_U4 = 6;

    public static final int RES_U5 = 1;

    public static final int RES_U6 = 6;

    public static final int RES_U7 = 7;

    public static final int RES_U9 = 4;

    public static final int RES_Ua = 56;

    public static final int RES_V = 4;

    public static final int RES_V1 = 1;

    public static final int RES_V2 = 4;

    public static final int RES_V4 = 7;

    public static final int RES_V5 = 2;

    public static final int RES_V6 = 7;

    public static final int RES_V7 = 8;

    public static final int RES_V9 = 5;

    public static final int RES_Va = 59;

    public static final int RES_W = 5;

    public static final int RES_W0 = 0;

    public static final int RES_W1 = 2;

    public static final int RES_W2 = 5;

    public static final int RES_W4 = 8;

    public static final int RES_W6 = 8;

    public static final int RES_W7 = 9;

    public static final int RES_W8 = 0;

    public static final int RES_W9 = 6;

    public static final int RES_Wa = 60;

    public static final int RES_X = 6;

    public static final int RES_X0 = 1;

    public static final int RES_X4 = 9;

    public static final int RES_X6 = 9;

    public static final int RES_X9 = 7;

    public static final int RES_Xa = 61;

    public static final int RES_Y = 7;

    public static final int RES_Y0 = 2;

    public static final int RES_Y1 = 0;

    public static final int RES_Y2 = 0;

    public static final int RES_Y5 = 0;

    public static final int RES_Y6 = 10;

    public static final int RES_Y7 = 0;

    public static final int RES_Y9 = 8;

    public static final int RES_Ya = 62;

    public static final int RES_Z = 8;

    public static final int RES_Z0 = 3;

    public static final int RES_Z1 = 1;

    public static final int RES_Z2 = 1;

    public static final int RES_Z3 = 0;

    public static final int RES_Z4 = 0;

    public static final int RES_Z5 = 1;

    public static final int RES_Z6 = 11;

    public static final int RES_Z7 = 1;

    public static final int RES_Z8 = 0;

    public static final int RES_Z9 = 9;

    public static final int RES_Za = 63;

    /**
     * The lower-case constants ending in 1 climb by one from 4 here to 29 at RES_z1. RES_A1 then
     * picks up at 30, so the two series read as one sequence.
     */
    public static final int RES_a1 = 4;

    public static final int RES_a4 = 1;

    public static final int RES_a5 = 1;

    public static final int RES_a6 = 2;

    /**
     * The lower-case constants ending in 7 climb by one from 12 here to 27 at RES_p7. The run then
     * resumes at 30 with RES_q7 and reaches 34 at RES_u7.
     */
    public static final int RES_a7 = 12;

    public static final int RES_a8 = 2;

    public static final int RES_a9 = 1;

    /**
     * Lower-case constants ending in a lower-case a climb by one from 10 here to 35 at RES_za. The
     * capital series beginning at RES_Aa carries on from 36.
     */
    public static final int RES_aa = 10;

    public static final int RES_ab = 64;

    public static final int RES_b0 = 0;

    public static final int RES_b1 = 5;

    public static final int RES_b2 = 0;

    public static final int RES_b3 = 0;

    public static final int RES_b4 = 2;

    public static final int RES_b5 = 2;

    public static final int RES_b6 = 3;

    public static final int RES_b7 = 13;

    public static final int RES_b8 = 3;

    public static final int RES_b9 = 2;

    public static final int RES_ba = 11;

    public static final int RES_bb = 65;

    public static final int RES_c0 = 1;

    public static final int RES_c1 = 6;

    public static final int RES_c2 = 1;

    public static final int RES_c3 = 1;

    public static final int RES_c4 = 3;

    public static final int RES_c5 = 3;

    public static final int RES_c6 = 4;

    public static final int RES_c7 = 14;

    public static final int RES_c8 = 4;

    public static final int RES_c9 = 3;

    public static final int RES_ca = 12;

    /**
     * 66 is the largest value among these constants. Used as a zero-based position, it needs an
     * array of at least 67 elements. Only six arrays below are that long: ARR_D (127), ARR_I2
     * (123), ARR_L2 (121), ARR_J2 (114), ARR_P3 (75) and ARR_P9 (67). Any shorter array would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int RES_cb = 66;

    public static final int RES_d0 = 2;

    public static final int RES_d1 = 7;

    public static final int RES_d2 = 2;

    public static final int RES_d3 = 2;

    public static final int RES_d4 = 4;

    public static final int RES_d5 = 4;

    public static final int RES_d7 = 15;

    public static final int RES_d8 = 5;

    public static final int RES_d9 = 4;

    public static final int RES_da = 13;

    public static final int RES_e0 = 3;

    public static final int RES_e1 = 8;

    public static final int RES_e3 = 3;

    public static final int RES_e4 = 5;

    public static final int RES_e5 = 5;

    public static final int RES_e7 = 16;

    public static final int RES_e8 = 6;

    public static final int RES_e9 = 5;

    public static final int RES_ea = 14;

    public static final int RES_eb = 0;

    public static final int RES_f0 = 4;

    public static final int RES_f1 = 9;

    public static final int RES_f2 = 0;

    public static final int RES_f3 = 4;

    public static final int RES_f5 = 6;

    public static final int RES_f7 = 17;

    public static final int RES_f8 = 9;

    public static final int RES_f9 = 6;

    public static final int RES_fa = 15;

    public static final int RES_fb = 1;

    public static final int RES_g0 = 5;

    public static final int RES_g1 = 10;

    public static final int RES_g2 = 1;

    public static final int RES_g3 = 5;

    public static final int RES_g4 = 0;

    public static final int RES_g5 = 7;

    public static final int RES_g7 = 18;

    public static final int RES_g8 = 10;

    public static final int RES_g9 = 7;

    public static final int RES_ga = 16;

    public static final int RES_gb = 2;

    public static final int RES_h0 = 6;

    public static final int RES_h1 = 11;

    public static final int RES_h2 = 2;

    public static final int RES_h3 = 6;

    public static final int RES_h4 = 1;

    public static final int RES_h5 = 11;

    public static final int RES_h7 = 19;

    public static final int RES_h9 = 8;

    public static final int RES_ha = 17;

    public static final int RES_i0 = 7;

    public static final int RES_i1 = 12;

    public static final int RES_i2 = 3;

    public static final int RES_i3 = 7;

    public static final int RES_i4 = 2;

    public static final int RES_i5 = 12;

    public static final int RES_i7 = 20;

    public static final int RES_i8 = 0;

    public static final int RES_i9 = 9;

    public static final int RES_ia = 18;

    public static final int RES_j0 = 8;

    public static final int RES_j1 = 13;

    public static final int RES_j2 = 4;

    public static final int RES_j3 = 8;

    public static final int RES_j4 = 3;

    public static final int RES_j7 = 21;

    public static final int RES_j8 = 2;

    public static final int RES_j9 = 10;

    public static final int RES_ja = 19;

    public static final int RES_jb = 0;

    public static final int RES_k0 = 9;

    public static final int RES_k1 = 14;

    public static final int RES_k2 = 5;

    public static final int RES_k3 = 9;

    public static final int RES_k4 = 4;

    public static final int RES_k5 = 0;

    public static final int RES_k7 = 22;

    public static final int RES_k8 = 3;

    public static final int RES_k9 = 11;

    public static final int RES_ka = 20;

    public static final int RES_kb = 1;

    /**
     * Single lower-case letters take 0 here through 7 at RES_s. The series restarts with RES_v at
     * 0 and ends with RES_x at 2.
     */
    public static final int RES_l = 0;

    public static final int RES_l0 = 10;

    public static final int RES_l1 = 15;

    public static final int RES_l2 = 6;

    public static final int RES_l3 = 10;

    public static final int RES_l4 = 5;

    public static final int RES_l5 = 1;

    public static final int RES_l7 = 23;

    public static final int RES_l8 = 4;

    public static final int RES_l9 = 12;

    public static final int RES_la = 21;

    public static final int RES_lb = 2;

    public static final int RES_m = 1;

    public static final int RES_m0 = 11;

    public static final int RES_m1 = 16;

    public static final int RES_m2 = 7;

    public static final int RES_m3 = 11;

    public static final int RES_m4 = 6;

    public static final int RES_m5 = 2;

    public static final int RES_m7 = 24;

    public static final int RES_m8 = 5;

    public static final int RES_m9 = 13;

    public static final int RES_ma = 22;

    public static final int RES_mb = 3;

    public static final int RES_n = 2;

    public static final int RES_n0 = 12;

    public static final int RES_n1 = 17;

    public static final int RES_n2 = 8;

    public static final int RES_n3 = 12;

    public static final int RES_n4 = 7;

    public static final int RES_n5 = 3;

    public static final int RES_n6 = 0;

    public static final int RES_n7 = 25;

    public static final int RES_n8 = 6;

    public static final int RES_n9 = 14;

    public static final int RES_na = 23;

    public static final int RES_nb = 4;

    public static final int RES_o = 3;

    public static final int RES_o0 = 13;

    public static final int RES_o1 = 18;

    public static final int RES_o2 = 9;

    public static final int RES_o3 = 15;

    public static final int RES_o4 = 8;

    public static final int RES_o5 = 4;

    public static final int RES_o6 = 1;

    public static final int RES_o7 = 26;

    public static final int RES_o8 = 7;

    public static final int RES_o9 = 15;

    public static final int RES_oa = 24;

    public static final int RES_ob = 5;

    public static final int RES_p = 4;

    public static final int RES_p0 = 14;

    public static final int RES_p1 = 19;

    public static final int RES_p2 = 10;

    public static final int RES_p3 = 16;

    public static final int RES_p4 = 9;

    public static final int RES_p5 = 6;

    public static final int RES_p6 = 2;

    public static final int RES_p7 = 27;

    public static final int RES_p8 = 8;

    public static final int RES_p9 = 16;

    public static final int RES_pa = 25;

    public static final int RES_pb = 6;

    public static final int RES_q = 5;

    public static final int RES_q0 = 15;

    public static final int RES_q1 = 20;

    public static final int RES_q2 = 11;

    public static final int RES_q4 = 10;

    public static final int RES_q5 = 7;

    public static final int RES_q6 = 3;

    public static final int RES_q7 = 30;

    public static final int RES_q8 = 9;

    public static final int RES_q9 = 17;

    public static final int RES_qa = 26;

    public static final int RES_qb = 7;

    public static final int RES_r = 6;

    public static final int RES_r1 = 21;

    public static final int RES_r2 = 12;

    public static final int RES_r3 = 0;

    public static final int RES_r4 = 11;

    public static final int RES_r5 = 8;

    public static final int RES_r6 = 4;

    public static final int RES_r7 = 31;

    public static final int RES_r8 = 10;

    public static final int RES_r9 = 18;

    public static final int RES_ra = 27;

    public static final int RES_s = 7;

    public static final int RES_s0 = 0;

    public static final int RES_s1 = 22;

    public static final int RES_s2 = 13;

    public static final int RES_s4 = 12;

    public static final int RES_s5 = 9;

    public static final int RES_s7 = 32;

    public static final int RES_s8 = 11;

    public static final int RES_s9 = 19;

    public static final int RES_sa = 28;

    public static final int RES_t0 = 1;

    public static final int RES_t1 = 23;

    public static final int RES_t2 = 14;

    public static final int RES_t3 = 0;

    public static final int RES_t4 = 13;

    public static final int RES_t5 = 10;

    public static final int RES_t6 = 0;

    public static final int RES_t7 = 33;

    public static final int RES_t8 = 12;

    public static final int RES_t9 = 20;

    public static final int RES_ta = 29;

    public static final int RES_u1 = 24;

    public static final int RES_u2 = 15;

    public static final int RES_u3 = 1;

    public static final int RES_u4 = 14;

    public static final int RES_u6 = 1;

    public static final int RES_u7 = 34;

    public static final int RES_u8 = 13;

    public static final int RES_u9 = 21;

    public static final int RES_ua = 30;

    /**
     * RES_v, RES_w and RES_x take 0, 1 and 2. These values repeat those of RES_l, RES_m and RES_n,
     * so a switch cannot use both a constant from this group and one from that group as case
     * labels.
     */
    public static final int RES_v = 0;

    public static final int RES_v0 = 0;

    public static final int RES_v1 = 25;

    public static final int RES_v2 = 16;

    public static final int RES_v4 = 15;

    public static final int RES_v6 = 2;

    public static final int RES_v8 = 14;

    public static final int RES_v9 = 22;

    public static final int RES_va = 31;

    public static final int RES_w = 1;

    public static final int RES_w0 = 1;

    public static final int RES_w1 = 26;

    public static final int RES_w2 = 17;

    public static final int RES_w4 = 16;

    public static final int RES_w5 = 0;

    public static final int RES_w6 = 3;

    public static final int RES_w8 = 15;

    public static final int RES_w9 = 23;

    public static final int RES_wa = 32;

    public static final int RES_x = 2;

    public static final int RES_x0 = 2;

    public static final int RES_x1 = 27;

    public static final int RES_x2 = 18;

    public static final int RES_x4 = 19;

    public static final int RES_x5 = 1;

    public static final int RES_x6 = 4;

    public static final int RES_x8 = 16;

    public static final int RES_x9 = 24;

    public static final int RES_xa = 33;

    public static final int RES_y0 = 3;

    public static final int RES_y1 = 28;

    public static final int RES_y2 = 19;

    public static final int RES_y3 = 0;

    public static final int RES_y4 = 20;

    public static final int RES_y5 = 2;

    public static final int RES_y6 = 5;

    public static final int RES_y8 = 17;

    public static final int RES_y9 = 25;

    public static final int RES_ya = 34;

    public static final int RES_z0 = 4;

    public static final int RES_z1 = 29;

    public static final int RES_z2 = 20;

    public static final int RES_z3 = 1;

    public static final int RES_z4 = 21;

    public static final int RES_z5 = 3;

    public static final int RES_z6 = 6;

    public static final int RES_z8 = 18;

    public static final int RES_za = 35;

    /**
     * Twenty-nine elements, so the valid positions are 0 to 28. The values rise from 2130968664 to
     * 2130970031. The field is final only as a reference, so its element storage is shared by
     * every reader: a write such as ARR_a[0] = 1 would change what all of them see. Inserting or
     * re-sorting values would shift the position any index refers to.
     */
    public static final int[] ARR_a = {
            2130968664,
            2130968672,
            2130968673,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968993,
            2130969030,
            2130969031,
            2130969067,
            2130969210,
            2130969221,
            2130969230,
            2130969231,
            2130969261,
            2130969283,
            2130969311,
            2130969454,
            2130969599,
            2130969672,
            2130969692,
            2130969693,
            2130969867,
            2130969872,
            2130970017,
            2130970031
    };

    /**
     * A single element, so 0 is its only valid index. The same value also opens ARR_N2 and ARR_R3,
     * but each of those is a separate array object with its own length.
     */
    public static final int[] ARR_b = {
            16842931
    };

    /**
     * One element. Its value recurs at different positions elsewhere: index 0 in ARR_S0, 11 in
     * ARR_I2 and ARR_L2, 16 in ARR_J2, 4 in ARR_ib and 3 in ARR_P9. An index that reaches it in
     * one array does not reach it in another.
     */
    public static final int[] ARR_c = {
            16843071
    };

    /**
     * A zero-length array. A loop over it runs no times, and any index, including 0, throws
     * ArrayIndexOutOfBoundsException. ARR_y is also empty but is a distinct object created by its
     * own initializer, so ARR_d == ARR_y is false.
     */
    public static final int[] ARR_d = {
    };

    /**
     * Six elements. Five of them, including the first two and the last, also occur in ARR_a;
     * 2130968830 does not. Their positions differ: 2130969210 sits at index 3 here but at index 13
     * in ARR_a.
     */
    public static final int[] ARR_e = {
            2130968664,
            2130968672,
            2130968830,
            2130969210,
            2130969872,
            2130970031
    };

    /**
     * Two elements, so the valid indices are 0 and 1.
     */
    public static final int[] ARR_f = {
            2130969099,
            2130969290
    };

    /**
     * Eight elements. One value below 17 million sits at index 0, followed by seven values from
     * 2130968735 upward. Ascending order puts the smaller values ahead of the larger ones.
     */
    public static final int[] ARR_g = {
            16842994,
            2130968735,
            2130968738,
            2130969432,
            2130969433,
            2130969590,
            2130969785,
            2130969802
    };

    /**
     * Six elements with exactly the values of ARR_R8, in the same order. The two are separate
     * arrays, so ARR_h == ARR_R8 is false while java.util.Arrays.equals(ARR_h, ARR_R8) is true. A
     * write to an element of one does not reach the other.
     */
    public static final int[] ARR_h = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Two elements. The last, 16843161, is the only element of ARR_S8 and the first element of
     * ARR_j.
     */
    public static final int[] ARR_i = {
            16842960,
            16843161
    };

    /**
     * Four elements. Index 0 holds 16843161, and indices 1 to 3 hold three consecutive values, so
     * ARR_j[k] is 16843848 + k for k from 1 to 3.
     */
    public static final int[] ARR_j = {
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Eight elements: three below 17 million, then five above. 2130969067 sits at index 3 here.
     * That value also appears in ARR_a, ARR_a0, ARR_Q2, ARR_R2, ARR_a3, ARR_s6, ARR_f4, ARR_E8 and
     * ARR_N6, at whatever position each array's order gives it.
     */
    public static final int[] ARR_k = {
            16842964,
            16843919,
            16844096,
            2130969067,
            2130969100,
            2130969422,
            2130969423,
            2130969852
    };

    /**
     * Four elements forming two adjacent pairs, 2130969838 and 2130969839, then 2130969847 and
     * 2130969848.
     */
    public static final int[] ARR_t = {
            2130969838,
            2130969839,
            2130969847,
            2130969848
    };

    /**
     * Three consecutive values, so ARR_u[k] equals 2130969417 + k for k from 0 to 2.
     */
    public static final int[] ARR_u = {
            2130969417,
            2130969418,
            2130969419
    };

    /**
     * Empty, like ARR_d. Its length is 0 and any index throws.
     */
    public static final int[] ARR_y = {
    };

    /**
     * Four elements: one below 17 million at index 0, then three larger values. The last two,
     * 2130970015 and 2130970016, are adjacent.
     */
    public static final int[] ARR_z = {
            16843033,
            2130969827,
            2130970015,
            2130970016
    };

    /**
     * Four elements. After index 0, the values are consecutive, so ARR_A[k] is 2130970009 + k for
     * k from 1 to 3.
     */
    public static final int[] ARR_A = {
            16843074,
            2130970010,
            2130970011,
            2130970012
    };

    /**
     * Seven elements, all below 17 million. The first, 16842804, also opens ARR_C, ARR_V0, ARR_S5,
     * ARR_db and ARR_ib.
     */
    public static final int[] ARR_B = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * Twenty-two elements, valid indices 0 to 21. A single value below 17 million comes first. The
     * last two, 2130969923 and 2130969980, also end ARR_z9, where they sit at indices 14 and 15
     * rather than 20 and 21.
     */
    public static final int[] ARR_C = {
            16842804,
            2130968656,
            2130968657,
            2130968658,
            2130968659,
            2130968660,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969071,
            2130969134,
            2130969172,
            2130969181,
            2130969339,
            2130969425,
            2130969923,
            2130969980
    };

    /**
     * The longest array, with 127 elements at positions 0 to 126. Indices 2 to 14 hold consecutive
     * values, so ARR_D[k] is 2130968578 + k there. Index 15 jumps to 2130968594, which breaks that
     * formula. The final ten elements are also consecutive: ARR_D[k] is 2130969986 + k for k from
     * 117 to 126, giving 2130970112 at the last index.
     */
    public static final int[] ARR_D = {
            16842839,
            16842926,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968592,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968618,
            2130968629,
            2130968630,
            2130968631,
            2130968632,
            2130968655,
            2130968706,
            2130968727,
            2130968728,
            2130968729,
            2130968730,
            2130968731,
            2130968740,
            2130968741,
            2130968770,
            2130968781,
            2130968843,
            2130968844,
            2130968845,
            2130968847,
            2130968848,
            2130968849,
            2130968850,
            2130968868,
            2130968870,
            2130968881,
            2130968924,
            2130969021,
            2130969026,
            2130969027,
            2130969033,
            2130969038,
            2130969055,
            2130969056,
            2130969063,
            2130969064,
            2130969066,
            2130969230,
            2130969276,
            2130969428,
            2130969429,
            2130969430,
            2130969431,
            2130969434,
            2130969435,
            2130969436,
            2130969437,
            2130969438,
            2130969439,
            2130969440,
            2130969441,
            2130969442,
            2130969634,
            2130969635,
            2130969636,
            2130969671,
            2130969673,
            2130969700,
            2130969703,
            2130969704,
            2130969705,
            2130969743,
            2130969754,
            2130969756,
            2130969757,
            2130969813,
            2130969814,
            2130969886,
            2130969946,
            2130969948,
            2130969949,
            2130969950,
            2130969952,
            2130969953,
            2130969954,
            2130969955,
            2130969967,
            2130969968,
            2130970034,
            2130970035,
            2130970037,
            2130970038,
            2130970088,
            2130970103,
            2130970104,
            2130970105,
            2130970106,
            2130970107,
            2130970108,
            2130970109,
            2130970110,
            2130970111,
            2130970112
    };

    /**
     * Twelve elements, valid indices 0 to 11. Indices 1 and 2, then 3 to 5, hold short runs of
     * consecutive values. The last two, 2130970086 and 2130970087, are adjacent.
     */
    public static final int[] ARR_E = {
            2130968665,
            2130968677,
            2130968678,
            2130968680,
            2130968681,
            2130968682,
            2130969232,
            2130969233,
            2130969510,
            2130969609,
            2130970086,
            2130970087
    };

    /**
     * Nine elements. One value below 17 million is at index 0; the remaining eight are larger and
     * ascend from 2130969219.
     */
    public static final int[] ARR_R = {
            16843065,
            2130969219,
            2130969285,
            2130969532,
            2130969776,
            2130969778,
            2130970047,
            2130970050,
            2130970055
    };

    /**
     * Sixteen elements. Indices 2 to 8 hold consecutive values, so ARR_a0[k] is 2130969115 + k for
     * those positions. Index 9 jumps to 2130969222.
     */
    public static final int[] ARR_a0 = {
            2130968674,
            2130969067,
            2130969117,
            2130969118,
            2130969119,
            2130969120,
            2130969121,
            2130969122,
            2130969123,
            2130969222,
            2130969521,
            2130969598,
            2130969627,
            2130969629,
            2130969630,
            2130969716
    };

    /**
     * Two elements. The first, 16843072, also appears next to 16843071 in ARR_S0 and in several of
     * the long arrays below.
     */
    public static final int[] ARR_r0 = {
            16843072,
            2130969305
    };

    /**
     * Twenty-two elements. Indices 13 to 19 hold exactly the seven values of ARR_G3 in the same
     * order, so ARR_G3[k] equals ARR_u0[k + 13]. The array ends with the pair 2130969763 and
     * 2130969771, which is also the whole of ARR_E5.
     */
    public static final int[] ARR_u0 = {
            16843039,
            16843040,
            16843840,
            2130968674,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968699,
            2130968700,
            2130968701,
            2130969196,
            2130969462,
            2130969463,
            2130969464,
            2130969627,
            2130969629,
            2130969630,
            2130969633,
            2130969763,
            2130969771
    };

    /**
     * One element, so only index 0 is valid.
     */
    public static final int[] ARR_Q0 = {
            2130968636
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_R0 = {
            2130969699,
            2130969774
    };

    /**
     * Thirteen elements. It opens with the adjacent pair 16843071 and 16843072. That pair also
     * appears side by side in ARR_I2, ARR_J2, ARR_L2 and ARR_ib.
     */
    public static final int[] ARR_S0 = {
            16843071,
            16843072,
            2130968746,
            2130968747,
            2130968748,
            2130968750,
            2130968751,
            2130968752,
            2130968915,
            2130968916,
            2130968918,
            2130968919,
            2130968921
    };

    /**
     * Four elements. The last three are consecutive, so ARR_U0[k] is 2130968766 + k for k from 1
     * to 3.
     */
    public static final int[] ARR_U0 = {
            16843016,
            2130968767,
            2130968768,
            2130968769
    };

    /**
     * Forty-two elements. Positions 0 to 6 hold values below 17 million, and positions 7 to 41
     * hold 35 larger ones. The pair 2130969763 and 2130969771 sits at indices 37 and 38, not at
     * the end, so code that expects that pair last would be wrong here.
     */
    public static final int[] ARR_V0 = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968773,
            2130968774,
            2130968778,
            2130968779,
            2130968782,
            2130968783,
            2130968784,
            2130968786,
            2130968787,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130968797,
            2130968798,
            2130968799,
            2130968801,
            2130968823,
            2130968824,
            2130968825,
            2130968826,
            2130968827,
            2130968828,
            2130968829,
            2130969083,
            2130969220,
            2130969262,
            2130969267,
            2130969722,
            2130969763,
            2130969771,
            2130969781,
            2130969969,
            2130969986
    };

    /**
     * Seven elements. Indices 1 to 3 are consecutive. The values 2130969758 and 2130969805 also
     * appear in ARR_A4, where they sit at indices 1 and 2 instead of 4 and 6.
     */
    public static final int[] ARR_L1 = {
            2130968772,
            2130968793,
            2130968794,
            2130968795,
            2130969758,
            2130969803,
            2130969805
    };

    /**
     * Three elements. The last two are adjacent; the first is two below the second.
     */
    public static final int[] ARR_T1 = {
            2130969286,
            2130969288,
            2130969289
    };

    /**
     * Two elements, valid indices 0 and 1.
     */
    public static final int[] ARR_X1 = {
            2130968818,
            2130968821
    };

    /**
     * Three elements. The middle value, 2130969493, is the only element of ARR_A7.
     */
    public static final int[] ARR_a2 = {
            2130968819,
            2130969493,
            2130969759
    };

    /**
     * Twenty-four elements, indices 0 to 23. Indices 4 to 11 are consecutive, so ARR_e2[k] is
     * 2130969098 + k there. Index 12 jumps to 2130969116.
     */
    public static final int[] ARR_e2 = {
            2130968834,
            2130968835,
            2130968836,
            2130968922,
            2130969102,
            2130969103,
            2130969104,
            2130969105,
            2130969106,
            2130969107,
            2130969108,
            2130969109,
            2130969116,
            2130969183,
            2130969514,
            2130969733,
            2130969735,
            2130969853,
            2130970017,
            2130970019,
            2130970020,
            2130970027,
            2130970030,
            2130970033
    };

    /**
     * Two consecutive values, 2130969351 and 2130969352.
     */
    public static final int[] ARR_D2 = {
            2130969351,
            2130969352
    };

    /**
     * Five elements: three below 17 million followed by two larger ones.
     */
    public static final int[] ARR_G2 = {
            16843173,
            16843551,
            16844359,
            2130968637,
            2130969335
    };

    /**
     * Four elements. The first two, 16843015 and 2130968732, also open ARR_j5. Its third value,
     * 2130968742, is the first element of ARR_B5.
     */
    public static final int[] ARR_H2 = {
            16843015,
            2130968732,
            2130968742,
            2130968743
    };

    /**
     * One hundred twenty-three elements, indices 0 to 122. Its opening values match ARR_L2, but
     * ARR_L2 places two extra values early on. As a result, 2130969152 is at index 36 here and at
     * index 40 there, so an index worked out for one array cannot be reused for the other.
     */
    public static final int[] ARR_I2 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968642,
            2130968643,
            2130968688,
            2130968689,
            2130968690,
            2130968765,
            2130968904,
            2130968905,
            2130969042,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969353,
            2130969354,
            2130969355,
            2130969356,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969364,
            2130969365,
            2130969366,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969413,
            2130969421,
            2130969584,
            2130969585,
            2130969642,
            2130969650,
            2130969664,
            2130969694,
            2130969695,
            2130969696,
            2130970058,
            2130970060,
            2130970062,
            2130970093
    };

    /**
     * One hundred fourteen elements, indices 0 to 113. Indices 56 to 101 hold an unbroken run of
     * consecutive values, so ARR_J2[k] is 2130969297 + k there: index 56 gives 2130969353 and
     * index 101 gives 2130969398. The last index holds 2130969421.
     */
    public static final int[] ARR_J2 = {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130968688,
            2130968689,
            2130968690,
            2130968765,
            2130968806,
            2130968807,
            2130968808,
            2130968809,
            2130968810,
            2130968901,
            2130968904,
            2130968905,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969343,
            2130969353,
            2130969354,
            2130969355,
            2130969356,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969364,
            2130969365,
            2130969366,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969413,
            2130969415,
            2130969421
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_K2 = {
            2130968907,
            2130969655
    };

    /**
     * One hundred twenty-one elements, indices 0 to 120. Its stretch from 2130969353 upward leaves
     * out 2130969371 and 2130969394, which ARR_I2 includes. Positions past each of those points
     * therefore differ from ARR_I2 by one more each time.
     */
    public static final int[] ARR_L2 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968642,
            2130968643,
            2130968688,
            2130968689,
            2130968690,
            2130968765,
            2130968900,
            2130968904,
            2130968905,
            2130969019,
            2130969042,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969353,
            2130969354,
            2130969355,
            2130969356,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969364,
            2130969365,
            2130969366,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969413,
            2130969421,
            2130969584,
            2130969585,
            2130969642,
            2130969650,
            2130969664,
            2130969696,
            2130970060,
            2130970062
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_M2 = {
            2130969334,
            2130969851
    };

    /**
     * Seven elements. Index 0 holds the same value as ARR_b's only element; the next six are
     * larger values in ascending order.
     */
    public static final int[] ARR_N2 = {
            16842931,
            2130969346,
            2130969347,
            2130969350,
            2130969400,
            2130969410,
            2130969412
    };

    /**
     * Eleven elements. Indices 1 to 6 are consecutive, so ARR_O2[k] is 2130968986 + k there.
     * Indices 7 to 9 skip 2130968993 and then continue as 2130968987 + k. Index 10 holds
     * 2130969523.
     */
    public static final int[] ARR_O2 = {
            2130968653,
            2130968987,
            2130968988,
            2130968989,
            2130968990,
            2130968991,
            2130968992,
            2130968994,
            2130968995,
            2130968996,
            2130969523
    };

    /**
     * Eight elements, valid indices 0 to 7. The first two are adjacent.
     */
    public static final int[] ARR_P2 = {
            2130968650,
            2130968651,
            2130968685,
            2130968842,
            2130969047,
            2130969195,
            2130969812,
            2130969995
    };

    /**
     * One element. Its value, 2130969067, recurs in many other arrays at varying positions.
     */
    public static final int[] ARR_Q2 = {
            2130969067
    };

    /**
     * Six elements. The second, 2130969067, is the only value of ARR_Q2.
     */
    public static final int[] ARR_R2 = {
            2130968833,
            2130969067,
            2130969110,
            2130969220,
            2130969781,
            2130969796
    };

    /**
     * Two consecutive values. The first is the only element of ARR_q3.
     */
    public static final int[] ARR_X2 = {
            2130968691,
            2130968692
    };

    /**
     * Seventeen elements. A single value below 17 million sits at index 0. The pair 2130969763 and
     * 2130969771 appears at indices 13 and 14.
     */
    public static final int[] ARR_a3 = {
            16842766,
            2130968674,
            2130968675,
            2130968705,
            2130969067,
            2130969083,
            2130969124,
            2130969125,
            2130969220,
            2130969239,
            2130969513,
            2130969690,
            2130969722,
            2130969763,
            2130969771,
            2130969781,
            2130970080
    };

    /**
     * One element, equal to ARR_X2[0].
     */
    public static final int[] ARR_q3 = {
            2130968691
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_s3 = {
            2130969322,
            2130969426
    };

    /**
     * Seven consecutive values, so ARR_v3[k] is 2130969173 + k for k from 0 to 6.
     */
    public static final int[] ARR_v3 = {
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969179
    };

    /**
     * Ten elements: five below 17 million at indices 0 to 4, then five larger values. Indices 6 to
     * 8 are consecutive, from 2130969180 to 2130969182.
     */
    public static final int[] ARR_w3 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969171,
            2130969180,
            2130969181,
            2130969182,
            2130970068
    };

    /**
     * Three elements: two below 17 million, then one larger value at index 2.
     */
    public static final int[] ARR_x3 = {
            16843017,
            16843264,
            2130969184
    };

    /**
     * Three elements. ARR_C3 holds the same first and last values without the middle one. Index 1
     * therefore reads 16842960 here but 16842961 there.
     */
    public static final int[] ARR_B3 = {
            16842755,
            16842960,
            16842961
    };

    public static final int[] ARR_C3 = {
            16842755,
            16842961
    };

    /**
     * Twelve elements, all below 17 million. The last four are consecutive, so ARR_D3[k] is
     * 16844040 + k for k from 8 to 11.
     */
    public static final int[] ARR_D3 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_E3 = {
            16843173,
            16844052
    };

    /**
     * Fourteen elements. Indices 5 to 8 are consecutive, from 2130969277 to 2130969280. Indices 11
     * and 12 are adjacent values.
     */
    public static final int[] ARR_F3 = {
            2130968639,
            2130968702,
            2130968725,
            2130968923,
            2130968984,
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969625,
            2130969724,
            2130969725,
            2130969729,
            2130970095
    };

    /**
     * Seven elements, matching ARR_u0 from index 13 onward, so ARR_G3[k] equals ARR_u0[k + 13].
     * The first three are consecutive.
     */
    public static final int[] ARR_G3 = {
            2130969462,
            2130969463,
            2130969464,
            2130969627,
            2130969629,
            2130969630,
            2130969633
    };

    /**
     * Nineteen elements. Indices 0 to 9 hold ten consecutive values, so ARR_K3[k] is 16843551 + k
     * there. ARR_L3 and ARR_N3 leave out 16843552 and 16843553, which shifts their positions by
     * two.
     */
    public static final int[] ARR_K3 = {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968986,
            2130969186,
            2130969584,
            2130969586,
            2130970058,
            2130970060,
            2130970062
    };

    /**
     * Twenty-one elements. Indices 0 to 15 match ARR_N3 exactly. The last five differ by one:
     * ARR_L3[16] is 2130970097 where ARR_N3[16] is 2130970096, and ARR_L3[20] is 2130970101 where
     * ARR_N3[20] is 2130970100.
     */
    public static final int[] ARR_L3 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968986,
            2130969186,
            2130969584,
            2130969586,
            2130970060,
            2130970062,
            2130970097,
            2130970098,
            2130970099,
            2130970100,
            2130970101
    };

    /**
     * Twelve elements. Indices 6 to 9 are consecutive, from 2130969644 to 2130969647.
     */
    public static final int[] ARR_M3 = {
            2130968986,
            2130969042,
            2130969186,
            2130969332,
            2130969586,
            2130969642,
            2130969644,
            2130969645,
            2130969646,
            2130969647,
            2130969806,
            2130970060
    };

    /**
     * Twenty-one elements, the same length as ARR_L3, so every index valid for one is in range for
     * the other. The elements still differ from index 16 on: indices 16 to 20 hold 2130970096 to
     * 2130970100.
     */
    public static final int[] ARR_N3 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968986,
            2130969186,
            2130969584,
            2130969586,
            2130970060,
            2130970062,
            2130970096,
            2130970097,
            2130970098,
            2130970099,
            2130970100
    };

    /**
     * Thirteen elements. The final three, 2130970090 to 2130970092, are consecutive, as are
     * 2130970065 to 2130970067 at indices 7 to 9.
     */
    public static final int[] ARR_O3 = {
            2130969186,
            2130969586,
            2130969587,
            2130969588,
            2130969611,
            2130969613,
            2130969614,
            2130970065,
            2130970066,
            2130970067,
            2130970090,
            2130970091,
            2130970092
    };

    /**
     * Seventy-five elements, indices 0 to 74. Its long stretch from 2130969353 upward leaves out
     * 2130969387, so positions after that point sit one lower than a plain offset from 2130969353
     * would give.
     */
    public static final int[] ARR_P3 = {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968688,
            2130968689,
            2130968690,
            2130968765,
            2130968904,
            2130968905,
            2130969353,
            2130969354,
            2130969355,
            2130969356,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969364,
            2130969365,
            2130969366,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969379,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969406,
            2130969407,
            2130969408,
            2130969409,
            2130969413,
            2130969421,
            2130969511,
            2130969517,
            2130969531,
            2130969535
    };

    /**
     * Nine elements. Five values below 17 million come first; indices 2 to 4 of these are
     * consecutive.
     */
    public static final int[] ARR_Q3 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130969031,
            2130969036,
            2130969519,
            2130969779
    };

    /**
     * Four elements, all below 17 million. Indices 1 and 2 are adjacent.
     */
    public static final int[] ARR_R3 = {
            16842931,
            16842996,
            16842997,
            16843137
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_S3 = {
            2130969282,
            2130969287
    };

    /**
     * Two consecutive values, 16843436 and 16843437.
     */
    public static final int[] ARR_V3 = {
            16843436,
            16843437
    };

    /**
     * Four consecutive values, so ARR_W3[k] is 2130968667 + k for k from 0 to 3.
     */
    public static final int[] ARR_W3 = {
            2130968667,
            2130968668,
            2130968669,
            2130968670
    };

    /**
     * Six consecutive values, so ARR_X3[k] is 2130969465 + k for k from 0 to 5.
     */
    public static final int[] ARR_X3 = {
            2130969465,
            2130969466,
            2130969467,
            2130969468,
            2130969469,
            2130969470
    };

    /**
     * Six elements. After two values below 17 million, indices 2 to 5 are consecutive, so
     * ARR_Y3[k] is 2130969796 + k there.
     */
    public static final int[] ARR_Y3 = {
            16843296,
            16843916,
            2130969798,
            2130969799,
            2130969800,
            2130969801
    };

    /**
     * Twenty-two elements. Indices 1 to 4 hold 16843191 to 16843194, the same four values that
     * open ARR_N4 at indices 0 to 3.
     */
    public static final int[] ARR_f4 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968674,
            2130968675,
            2130968932,
            2130969067,
            2130969261,
            2130969263,
            2130969264,
            2130969265,
            2130969268,
            2130969269,
            2130969722,
            2130969763,
            2130969771,
            2130969859,
            2130969860,
            2130970032
    };

    /**
     * Three elements. Its last two values also appear in ARR_L1, at different positions.
     */
    public static final int[] ARR_A4 = {
            2130968771,
            2130969758,
            2130969805
    };

    /**
     * Ten elements. Indices 1 to 4 are consecutive, from 2130969006 to 2130969009. The last three,
     * 2130970113 to 2130970115, are consecutive as well.
     */
    public static final int[] ARR_E4 = {
            16843277,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969605,
            2130969701,
            2130970113,
            2130970114,
            2130970115
    };

    /**
     * Ten elements. The first four are consecutive, so ARR_N4[k] is 16843191 + k for k from 0 to
     * 3.
     */
    public static final int[] ARR_N4 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969303,
            2130969315,
            2130969316,
            2130969323,
            2130969324,
            2130969328
    };

    /**
     * Thirteen elements. A single value below 17 million sits at index 0. Indices 3 to 7 run
     * consecutively from 2130968775 to 2130968778 after index 2.
     */
    public static final int[] ARR_Y4 = {
            16843237,
            2130968749,
            2130968773,
            2130968775,
            2130968776,
            2130968777,
            2130968778,
            2130969722,
            2130969763,
            2130969771,
            2130969840,
            2130969859,
            2130969860
    };

    /**
     * Eleven elements. It opens with the same two values as ARR_H2 and ends with 2130970081, the
     * only element of ARR_V8.
     */
    public static final int[] ARR_j5 = {
            16843015,
            2130968732,
            2130968734,
            2130968736,
            2130968737,
            2130968742,
            2130968764,
            2130968780,
            2130969087,
            2130969093,
            2130970081
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_u5 = {
            2130969841,
            2130969846
    };

    /**
     * Five elements. The second and third are adjacent.
     */
    public static final int[] ARR_v5 = {
            2130969032,
            2130969034,
            2130969035,
            2130969037,
            2130969340
    };

    /**
     * Two elements. The second is also the only element of ARR_V8 and the last element of ARR_j5.
     */
    public static final int[] ARR_B5 = {
            2130968742,
            2130970081
    };

    /**
     * Two elements. The same adjacent pair appears inside ARR_u0, ARR_V0, ARR_a3, ARR_f4, ARR_Y4,
     * ARR_E8, ARR_X7, ARR_N6 and ARR_P9.
     */
    public static final int[] ARR_E5 = {
            2130969763,
            2130969771
    };

    /**
     * Six elements in two runs of three consecutive values: 2130969998 to 2130970000, then
     * 2130970051 to 2130970053.
     */
    public static final int[] ARR_H5 = {
            2130969998,
            2130969999,
            2130970000,
            2130970051,
            2130970052,
            2130970053
    };

    /**
     * Three elements. The last two match the last two of ARR_S5; the first value differs.
     */
    public static final int[] ARR_O5 = {
            16843958,
            16844159,
            2130969425
    };

    /**
     * Three elements. Index 0 holds 16842804 here, where ARR_O5 holds 16843958; indices 1 and 2
     * match that array.
     */
    public static final int[] ARR_S5 = {
            16842804,
            16844159,
            2130969425
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_W5 = {
            2130968820,
            2130969333
    };

    /**
     * Five elements, valid indices 0 to 4.
     */
    public static final int[] ARR_X5 = {
            2130969455,
            2130969457,
            2130969598,
            2130969868,
            2130970018
    };

    /**
     * Six elements, all below 17 million. The last three are consecutive, from 16843230 to
     * 16843232.
     */
    public static final int[] ARR_d6 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * Twenty-three elements: thirteen below 17 million at indices 0 to 12, then ten larger values
     * at 13 to 22.
     */
    public static final int[] ARR_e6 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968593,
            2130968613,
            2130968615,
            2130968638,
            2130968908,
            2130969268,
            2130969269,
            2130969610,
            2130969777,
            2130970040
    };

    /**
     * Nine elements. Indices 1 to 6 are consecutive, so ARR_f6[k] is 16843051 + k there.
     */
    public static final int[] ARR_f6 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969689,
            2130969861
    };

    /**
     * Six consecutive values, so ARR_g6[k] is 2130969536 + k for k from 0 to 5.
     */
    public static final int[] ARR_g6 = {
            2130969536,
            2130969537,
            2130969538,
            2130969539,
            2130969540,
            2130969541
    };

    /**
     * Ten elements. The first two are adjacent, and the three values at indices 6 to 8 are
     * consecutive.
     */
    public static final int[] ARR_h6 = {
            2130968642,
            2130968643,
            2130969042,
            2130969583,
            2130969585,
            2130969642,
            2130969694,
            2130969695,
            2130969696,
            2130970060
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_i6 = {
            2130969612,
            2130969615
    };

    /**
     * Six elements, valid indices 0 to 5.
     */
    public static final int[] ARR_j6 = {
            2130968647,
            2130968985,
            2130969343,
            2130969544,
            2130969584,
            2130969782
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_k6 = {
            2130969010,
            2130969344
    };

    /**
     * Three consecutive values, so ARR_l6[k] is 2130969920 + k for k from 0 to 2.
     */
    public static final int[] ARR_l6 = {
            2130969920,
            2130969921,
            2130969922
    };

    /**
     * Five elements: three below 17 million, then two larger ones. It holds 2130969763 without the
     * 2130969771 that follows it in other arrays.
     */
    public static final int[] ARR_m6 = {
            16843093,
            16843097,
            16843173,
            2130969461,
            2130969763
    };

    /**
     * Fourteen elements. Several adjacent pairs appear, such as 2130969301 and 2130969302, and
     * 2130969312 to 2130969314 at indices 6 to 8.
     */
    public static final int[] ARR_s6 = {
            2130968674,
            2130969067,
            2130969301,
            2130969302,
            2130969307,
            2130969308,
            2130969312,
            2130969313,
            2130969314,
            2130969326,
            2130969327,
            2130969328,
            2130969338,
            2130969520
    };

    /**
     * Five elements, valid indices 0 to 4.
     */
    public static final int[] ARR_H6 = {
            2130969208,
            2130969310,
            2130969522,
            2130969627,
            2130969633
    };

    /**
     * Thirty-five elements. Four values below 17 million come first, then 31 larger ones. Indices
     * 15 to 23 include an unbroken run from 2130969316 to 2130969321 at positions 17 to 22.
     */
    public static final int[] ARR_N6 = {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968708,
            2130969034,
            2130969035,
            2130969053,
            2130969067,
            2130969208,
            2130969302,
            2130969304,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969325,
            2130969328,
            2130969329,
            2130969520,
            2130969763,
            2130969771,
            2130969862,
            2130969863,
            2130969864,
            2130969865,
            2130970041
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_v7 = {
            2130968817,
            2130969918
    };

    /**
     * Nineteen elements. Indices 11 to 15 are consecutive, so ARR_w7[k] is 2130969811 + k there.
     * The last three are consecutive as well.
     */
    public static final int[] ARR_w7 = {
            2130968654,
            2130969039,
            2130969040,
            2130969041,
            2130969424,
            2130969507,
            2130969516,
            2130969589,
            2130969603,
            2130969617,
            2130969723,
            2130969822,
            2130969823,
            2130969824,
            2130969825,
            2130969826,
            2130970042,
            2130970043,
            2130970044
    };

    /**
     * Three elements: two below 17 million, then one larger value.
     */
    public static final int[] ARR_x7 = {
            16843126,
            16843465,
            2130969624
    };

    /**
     * One element, so only index 0 is valid.
     */
    public static final int[] ARR_y7 = {
            2130969837
    };

    /**
     * Five elements: two below 17 million, then three larger ones.
     */
    public static final int[] ARR_z7 = {
            16842972,
            16843551,
            2130969387,
            2130969584,
            2130970093
    };

    /**
     * One element, equal to ARR_a2[1].
     */
    public static final int[] ARR_A7 = {
            2130969493
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_C7 = {
            2130969533,
            2130970085
    };

    /**
     * Two elements, at indices 0 and 1.
     */
    public static final int[] ARR_F7 = {
            2130969626,
            2130969632
    };

    /**
     * Twelve elements. Indices 3 to 7 are consecutive, so ARR_G7[k] is 2130969123 + k there.
     */
    public static final int[] ARR_G7 = {
            16842948,
            16842987,
            16842993,
            2130969126,
            2130969127,
            2130969128,
            2130969129,
            2130969130,
            2130969345,
            2130969720,
            2130969811,
            2130969828
    };

    /**
     * One element, so only index 0 is valid.
     */
    public static final int[] ARR_H7 = {
            2130969292
    };

    /**
     * One element, so only index 0 is valid.
     */
    public static final int[] ARR_J7 = {
            2130968698
    };

    /**
     * Seventeen elements: four below 17 million, then thirteen larger ones. Two adjacent pairs
     * appear at indices 11 and 12 and at 13 and 14.
     */
    public static final int[] ARR_L7 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968823,
            2130968898,
            2130969011,
            2130969197,
            2130969271,
            2130969342,
            2130969697,
            2130969698,
            2130969741,
            2130969742,
            2130969866,
            2130969876,
            2130970094
    };

    /**
     * Ten elements. Indices 0 to 4 are 2130968927 + k. The run then skips two values, so indices 5
     * to 9 are 2130968929 + k.
     */
    public static final int[] ARR_M7 = {
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130968938
    };

    /**
     * Eleven elements. The first seven are consecutive, so ARR_X7[k] is 2130968915 + k for k from
     * 0 to 6.
     */
    public static final int[] ARR_X7 = {
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921,
            2130969763,
            2130969771,
            2130969859,
            2130969860
    };

    /**
     * Twenty-two elements: five below 17 million, then seventeen larger ones. The larger values
     * include the runs 2130970001 to 2130970003 and 2130970047 to 2130970049.
     */
    public static final int[] ARR_h8 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969206,
            2130969207,
            2130969336,
            2130969337,
            2130969996,
            2130969997,
            2130970001,
            2130970002,
            2130970003,
            2130970007,
            2130970008,
            2130970009,
            2130970013,
            2130970047,
            2130970048,
            2130970049,
            2130970054
    };

    /**
     * Three consecutive values, so ARR_D8[k] is 2130969808 + k for k from 0 to 2.
     */
    public static final int[] ARR_D8 = {
            2130969808,
            2130969809,
            2130969810
    };

    /**
     * Ten elements. It ends with the adjacent pair 2130969763 and 2130969771.
     */
    public static final int[] ARR_E8 = {
            16843039,
            2130968614,
            2130968644,
            2130968671,
            2130968674,
            2130968675,
            2130969067,
            2130969508,
            2130969763,
            2130969771
    };

    /**
     * Five elements: four below 17 million, then 2130969672, which also appears in ARR_a and
     * ARR_hb.
     */
    public static final int[] ARR_P8 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969672
    };

    /**
     * Two elements. The second, 2130968906, is also the first element of ARR_tb.
     */
    public static final int[] ARR_Q8 = {
            16842960,
            2130968906
    };

    /**
     * Six elements with exactly the contents of ARR_h, held in a separate array object.
     */
    public static final int[] ARR_R8 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * One element, equal to the last element of ARR_i.
     */
    public static final int[] ARR_S8 = {
            16843161
    };

    /**
     * One element, so only index 0 is valid.
     */
    public static final int[] ARR_T8 = {
            2130969012
    };

    /**
     * Fourteen elements. Indices 8 to 10 are consecutive, from 2130970004 to 2130970006. The last
     * two are adjacent.
     */
    public static final int[] ARR_U8 = {
            16843044,
            16843045,
            16843074,
            2130969784,
            2130969821,
            2130969882,
            2130969883,
            2130969887,
            2130970004,
            2130970005,
            2130970006,
            2130970046,
            2130970056,
            2130970057
    };

    /**
     * One element, equal to ARR_B5[1].
     */
    public static final int[] ARR_V8 = {
            2130970081
    };

    /**
     * Three elements, all below 17 million.
     */
    public static final int[] ARR_X8 = {
            16842754,
            16842994,
            16843087
    };

    /**
     * Twenty-six elements. Indices 0 to 21 are consecutive, so ARR_Y8[k] is 2130969890 + k there,
     * giving 2130969911 at index 21. Index 22 skips to 2130969913, so the formula does not hold
     * beyond 21.
     */
    public static final int[] ARR_Y8 = {
            2130969890,
            2130969891,
            2130969892,
            2130969893,
            2130969894,
            2130969895,
            2130969896,
            2130969897,
            2130969898,
            2130969899,
            2130969900,
            2130969901,
            2130969902,
            2130969903,
            2130969904,
            2130969905,
            2130969906,
            2130969907,
            2130969908,
            2130969909,
            2130969910,
            2130969911,
            2130969913,
            2130969915,
            2130969916,
            2130969917
    };

    /**
     * Sixteen elements: twelve below 17 million at indices 0 to 11, then four larger ones. Its
     * last two values also end ARR_C.
     */
    public static final int[] ARR_z9 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969172,
            2130969181,
            2130969923,
            2130969980
    };

    /**
     * One element, so only index 0 is valid.
     */
    public static final int[] ARR_N9 = {
            2130969975
    };

    /**
     * Sixty-seven elements, positions 0 to 66, exactly enough for the largest constant, 66. Seven
     * values below 17 million come first. Indices 7 to 17 are consecutive, so ARR_P9[k] is
     * 2130968707 + k there.
     */
    public static final int[] ARR_P9 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968714,
            2130968715,
            2130968716,
            2130968717,
            2130968718,
            2130968719,
            2130968720,
            2130968721,
            2130968722,
            2130968723,
            2130968724,
            2130968939,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968944,
            2130969075,
            2130969076,
            2130969077,
            2130969078,
            2130969079,
            2130969080,
            2130969088,
            2130969089,
            2130969090,
            2130969091,
            2130969092,
            2130969094,
            2130969095,
            2130969101,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969225,
            2130969227,
            2130969228,
            2130969229,
            2130969637,
            2130969638,
            2130969639,
            2130969640,
            2130969641,
            2130969652,
            2130969653,
            2130969654,
            2130969686,
            2130969687,
            2130969688,
            2130969763,
            2130969771,
            2130969831,
            2130969832,
            2130969833,
            2130969834,
            2130969835,
            2130969873,
            2130969874,
            2130969875
    };

    /**
     * Three elements. The last two are adjacent.
     */
    public static final int[] ARR_db = {
            16842804,
            2130969081,
            2130969082
    };

    /**
     * Thirty elements. Indices 5 to 10 hold the same six consecutive values as ARR_a does at
     * indices 3 to 8, so ARR_hb[k] equals ARR_a[k - 2] for k from 5 to 10.
     */
    public static final int[] ARR_hb = {
            16842927,
            16843072,
            2130968733,
            2130968831,
            2130968832,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130969454,
            2130969456,
            2130969509,
            2130969520,
            2130969596,
            2130969597,
            2130969672,
            2130969867,
            2130969870,
            2130969871,
            2130970017,
            2130970021,
            2130970022,
            2130970023,
            2130970024,
            2130970025,
            2130970026,
            2130970028,
            2130970029
    };

    /**
     * Eight elements: seven below 17 million, then 2130968674 at index 7.
     */
    public static final int[] ARR_ib = {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968674
    };

    /**
     * Twelve elements. Indices 0 to 8 are consecutive, so ARR_rb[k] is 16843552 + k there. The
     * final element is a single larger value.
     */
    public static final int[] ARR_rb = {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130970058
    };

    /**
     * Eleven elements. A single value below 17 million sits at index 0, then ten larger values.
     */
    public static final int[] ARR_sb = {
            16842960,
            2130968661,
            2130968902,
            2130968903,
            2130969061,
            2130969344,
            2130969581,
            2130969642,
            2130969829,
            2130970059,
            2130970061
    };

    /**
     * Five elements. After index 0, the values are consecutive, so ARR_tb[k] is 2130969711 + k for
     * k from 1 to 4.
     */
    public static final int[] ARR_tb = {
            2130968906,
            2130969712,
            2130969713,
            2130969714,
            2130969715
    };

    /**
     * Five elements: two below 17 million, then three larger ones.
     */
    public static final int[] ARR_ub = {
            16842752,
            16842970,
            2130969628,
            2130969631,
            2130969994
    };

    /**
     * Three elements. The last two are adjacent values.
     */
    public static final int[] ARR_vb = {
            16842964,
            2130968674,
            2130968675
    };

    /**
     * One element. The same value opens ARR_I2, ARR_J2, ARR_L2 and ARR_P3.
     */
    public static final int[] ARR_wb = {
            16842948
    };

    /**
     * Three elements, all below 17 million. The last two are adjacent.
     */
    public static final int[] ARR_xb = {
            16842960,
            16842994,
            16842995
    };
}
