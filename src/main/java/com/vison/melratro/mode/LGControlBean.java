package com.vison.melratro.mode;

/**
 * LG control state. ControlGpsActivity only declares a field of this type.
 */
public class LGControlBean {
}
