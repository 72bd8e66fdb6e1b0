/*
 * Holds one reading each of acceleration, accumulated gyroscope angle in degrees and magnetic
 * field on three axes, and writes all nine values as a JSON object string.
 */
package cn.midaza.h5calllibpalmap.sensor;

/**
 * 运动数据汇总：加速度、陀螺仪累计角度(度)、磁力的三轴数据
 */
public class MotionData {
  public float accelX;
  public float accelY;
  public float accelZ;
  public float gyroX;
  public float gyroY;
  public float gyroZ;
  public float magX;
  public float magY;
  public float magZ;

  @Override
  public String toString() {
    // A JSON object, handed to js as it is.
    return "{\"accelX\":" + accelX + ",\"accelY\":" + accelY + ",\"accelZ\":" + accelZ
        + ",\"gyroX\":" + gyroX + ",\"gyroY\":" + gyroY + ",\"gyroZ\":" + gyroZ
        + ",\"magX\":" + magX + ",\"magY\":" + magY + ",\"magZ\":" + magZ + "}";
  }
}
