package cn.midaza.h5calllibpalmap.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 手机传感器追踪类
 *
 * <p>
 * 监听加速度,陀螺仪,磁力三种传感器的三轴数据。
 *
 * 陀螺仪角速度积分得到三轴角度变化，加速度与磁力数据一起计算手机的方位角。
 * </p>
 *
 */
public class SensorTracker implements SensorEventListener {
  /**
   * 手机的传感器服务
   */
  private SensorManager sensorManager = null;

  //------------------对于手机的各个传感器------------------
  /**
   * 加速度
   */
  private Sensor accelerometer = null;
  /**
   * 陀螺仪
   */
  private Sensor gyroscope = null;
  /**
   * 磁力
   */
  private Sensor magnetometer = null;
  //------------------------------------------------------
  /**
   * 传感器回调
   */
  private SensorCallback callback = null;
  /**
   * 上一次陀螺仪事件的时间戳
   */
  private long lastGyroTime = 0;
  /**
   * 陀螺仪3轴角度变化
   */
  private float[] gyroAngles = new float[3];
  /**
   * 运动数据汇总
   */
  private MotionData motion = null;
  /**
   * 上一次通知时间
   */
  private long lastNotifyTime = 0;

  /**
   * 构造方法,获取传感器服务({@link SensorManager})
   *
   * @param context 上下文
   */
  public SensorTracker(final Context context) {
    // The check always passes here, since the field starts out null.
    if (sensorManager == null) sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  }

  /**
   * 由加速度和磁力数据计算方位角并通知出去(单位：度)
   */
  private void notifyAzimuth() {
    // motion is null before the first event and after stop, so no azimuth is sent then.
    if (motion == null) return;
    float[] orientation = new float[3]; // 方向角，弧度
    float[] rotationMatrix = new float[9]; // 旋转矩阵
    // No azimuth goes out until both accelerometer and magnetometer readings give a rotation.
    if (!SensorManager.getRotationMatrix(rotationMatrix, null, new float[]{motion.accelX, motion.accelY, motion.accelZ},
            new float[]{motion.magX, motion.magY, motion.magZ})) return;
    // orientation[0] is the azimuth in radians, from -π to π, which gives -180 to 180 degrees.
    SensorManager.getOrientation(rotationMatrix, orientation);
    if (callback != null) callback.onAzimuthChanged(Math.toDegrees(orientation[0]));
  }

  /**
   * 开启加速度监听
   */
  public void startAccelerometer() {
    if (accelerometer == null) accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // Every start registers this same listener. A single unregister in stop removes it from all
    // sensors.
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
  }

  /**
   * 开始监听所有传感器,分别为:加速度,陀螺仪,磁力
   */
  public void startAll() {
    startAccelerometer();
    startGyroscope();
    startMagnetometer();
  }

  /**
   * 开启陀螺仪监听
   */
  public void startGyroscope() {
    if (gyroscope == null) gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
  }

  /**
   * 开启磁力监听
   */
  public void startMagnetometer() {
    if (magnetometer == null) magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
  }

  //----------------------传感器的使用----------------------//

  /**
   * 停止所有传感器监听
   */
  public void stop() {
    if (sensorManager != null) sensorManager.unregisterListener(this);
    // Clearing motion drops the last readings, so a restart begins from zeros. gyroAngles are kept
    // across stop; lastGyroTime is not, so the first gyro event after a restart only sets the clock
    // instead of integrating over the stopped time.
    motion = null;
    lastGyroTime = 0;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Without a callback, events are dropped and motion is never created.
    if (callback == null) return;

    if (motion == null) motion = new MotionData();

    switch (event.sensor.getType()) {
      case Sensor.TYPE_GYROSCOPE:
        // The first gyro event only records its timestamp, because integration needs two events.
        if (lastGyroTime != 0) {
          // Timestamps are in nanoseconds. For example, events 20,000,000 ns apart give dT = 0.02
          // s, and 1.5 rad/s then adds 0.03 rad.
          final float dT = (event.timestamp - lastGyroTime) * 1e-9f;// 陀螺仪x,y,z轴上的角速度，单位时间内角速度*时间=角度变化
          gyroAngles[0] += event.values[0] * dT;
          gyroAngles[1] += event.values[1] * dT;
          gyroAngles[2] += event.values[2] * dT;

          // These are total degrees turned since this tracker was created.
          motion.gyroX = (float) Math.toDegrees(gyroAngles[0]);
          motion.gyroY = (float) Math.toDegrees(gyroAngles[1]);
          motion.gyroZ = (float) Math.toDegrees(gyroAngles[2]);
          callback.onMotionChanged(motion);
        }
        lastGyroTime = event.timestamp;
        break;
      case Sensor.TYPE_ACCELEROMETER:
        motion.accelX = event.values[0];
        motion.accelY = event.values[1];
        motion.accelZ = event.values[2];
        callback.onMotionChanged(motion);
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        // Magnetic events update motion without notifying; they only feed the azimuth.
        motion.magX = event.values[0];
        motion.magY = event.values[1];
        motion.magZ = event.values[2];
        break;
    }

    // This check runs after every sensor type, so the azimuth is sent at most once per 200 ms.
    // Math.abs lets a backwards clock jump still count as elapsed time.
    if (Math.abs(System.currentTimeMillis() - lastNotifyTime) >= 200) { // 间隔不小于200ms才通知方位角
      notifyAzimuth();
      lastNotifyTime = System.currentTimeMillis();
    }
  }

  public void setCallback(final SensorCallback callback) {
    this.callback = callback;
  }

  /**
   * 与javascript进行交互数据的接口
   *
   */
  public interface SensorCallback {
    /**
     * 方位角变化
     * @param azimuth
     */
    void onAzimuthChanged(double azimuth);

    /**
     * 运动数据变化
     * @param motionData
     */
    void onMotionChanged(MotionData motionData);
  }
}
