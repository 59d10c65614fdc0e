package com.belbera.app.module;

/**
 * Element type of ResultBean's tenFleetingYearBeans list, which nothing reads.
 */
public class TenFleetingYearBean {
}
