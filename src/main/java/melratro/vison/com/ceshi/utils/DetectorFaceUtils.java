package melratro.vison.com.ceshi.utils;

/**
 * 人脸检测 (face detection). The control screen only declares a field of this type.
 */
public class DetectorFaceUtils {
}
