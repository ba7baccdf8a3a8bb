/*
 * A one-value enum naming the only aircraft protocol listed.
 */
package melratro.vison.com.ceshi.mode;

/**
 * 飞机协议. Vison: frames "ff fd ..." to the aircraft and "ff fe ..." back.
 */
public enum ProtocolEnum {
    Vison
}
