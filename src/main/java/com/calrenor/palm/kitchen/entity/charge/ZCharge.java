package com.calrenor.palm.kitchen.entity.charge;

/**
 * Reply of VouchersPay; the app reads nothing from it.
 */
public class ZCharge {
}
