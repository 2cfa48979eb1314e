/*
 * Sits between the device sensors and page script. Enable, delay and type requests from
 * AdJavaScriptBridge drive the four sensor objects, and readings arriving through the
 * SensorEventListener methods are posted to a SensorEventHandler, which passes them to the
 * listener set with setListener. Each event is a copy of a prepared template Message. Any
 * undelivered message with the same code is removed first, so a slow listener gets only the latest
 * value of each kind. pauseSensors and resumeSensors drop and restore registrations, and close or
 * open-URL requests go to the close listener or the system.
 */
package com.weldano.tad.sdk.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.weldano.tad.sdk.view.UpdateListener;
import com.weldano.tad.sdk.view.webview.sensor.AccelerometerSensor;
import com.weldano.tad.sdk.view.webview.sensor.GpsSensor;
import com.weldano.tad.sdk.view.webview.sensor.MagneticSensor;
import com.weldano.tad.sdk.view.webview.sensor.OrientationSensor;

/**
 * 센서 Listener 들을 개별적으로 등록하고, 등록된 센서 Listener 에서 받은 값을 JavaScript 에서 사용할 수 있도록 Callback함수
 * 형태로 제공하는 클래스.
 * 
 */
public final class SensorBridge implements SensorEventListener, AdJavaScriptBridge {

    /**
     * Package-private so SensorEventHandler can read it at delivery time; if it is null there,
     * events are dropped.
     */
    SensorEventListener       listener;

    /** 자체 팝업창 종료 */
    private UpdateListener    closeListener;

    /**
     * Templates built once in the constructor. Each send copies one with Message.obtain(Message),
     * which copies what, arg1, arg2, obj and target, so the template itself is never sent and can
     * be reused.
     */
    private Message           notifyMessage;

    private Message           shakeMessage;

    private Message           accelerometerDataMessage;

    private Message           directionMessage;

    private Message           orientationDataMessage;

    private Message           magneticDataMessage;

    private Message           gpsMessage;

    /** 현재 활동되고 있는 센서 */
    private boolean           accelerometerEnabled = false;
    /**
     * Set only by the ajsEnableNotify methods, from whether registration succeeded. pauseSensors
     * leaves them unchanged, so resumeSensors re-registers exactly the sensors that were on.
     */
    private boolean           orientationEnabled   = false;

    private boolean           magneticEnabled      = false;

    private boolean           gpsEnabled           = false;

    /**
     * 센서에서 받은 이벤트를 리스너에게 전달한다.
     */
    private SensorEventHandler handler;

    /**************************************************************************************************************************
     * 이하 센서 선언부
     **************************************************************************************************************************/
    private AccelerometerSensor accelerometerSensor;
    private OrientationSensor   orientationSensor;
    private MagneticSensor      magneticSensor;
    private GpsSensor           gpsSensor;

    /**
     * Used to start the browser activity and passed to every sensor.
     */
    private Context             context;

    /**
     * Leaves the handler, sensors, templates and context unset; the other methods need the fields
     * that only the Context constructor prepares.
     */
    public SensorBridge(){

    }

    /**
     * 센서 Listener 들을 개별적으로 등록하고, 등록된 센서 Listener 에서 받은 값을 JavaScript 에서 사용할 수 있도록
     * Callback함수 형태로 제공하는 클래스.
     * 
     * @param context
     *            현재 상황 변수
     */
    public SensorBridge(Context context){
        // The handler is created first because the templates below are obtained from it. It binds
        // to the constructing thread's Looper, which is where listener callbacks will run.
        handler = new SensorEventHandler(this);

        this.context = context;

        accelerometerSensor = new AccelerometerSensor(this.context, this);
        orientationSensor = new OrientationSensor(this.context, this);
        magneticSensor = new MagneticSensor(this.context, this);
        gpsSensor = new GpsSensor(this.context, this);

        // Codes shared with SensorEventHandler.handleMessage: 99 is the enable state, 11 shake, 21
        // tilt direction, 10, 20 and 30 accelerometer, orientation and magnetic data, and 40 GPS.
        notifyMessage = handler.obtainMessage(99);
        shakeMessage = handler.obtainMessage(11);
        directionMessage = handler.obtainMessage(21);

        accelerometerDataMessage = handler.obtainMessage(10);
        orientationDataMessage = handler.obtainMessage(20);
        magneticDataMessage = handler.obtainMessage(30);
        gpsMessage = handler.obtainMessage(40);

    }

    @Override
    public void onShake() {
        Message message = Message.obtain(shakeMessage);
        // Removing before sending matters. A burst of shakes still queued yields one callback, and
        // removing after sendToTarget would also drop the new message.
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void onAccelerometerData(float x, float y, float z) {
        Message message = Message.obtain(accelerometerDataMessage);
        // set fills the handler's slot 0 SensorValues with the reading, and what set returns
        // becomes obj. Slots 1 and 2 serve orientation and magnetic data in the same way.
        message.obj = handler.getSensorData(0).set(x, y, z);
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void onTiltDirection(int direction) {
        // A direction code is sent with code 21, taken from the direction template.
        Message message = Message.obtain(directionMessage);
        message.arg1 = direction;
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void onSensorEnabledChanged(int event, boolean active) {
        Message message = Message.obtain(notifyMessage);
        message.arg1 = event;
        message.arg2 = 0;
        // Message has no boolean field, so active travels as 1 or 0 in arg2. All sensors share
        // code 99, so if two enable notices are posted before delivery, only the later one
        // arrives.
        if (active) message.arg2 = 1;
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    /**
     * 팝업창 종료를 수신할 Listener 지정
     * 
     * @param closeListener
     *            Listener
     */
    public void setCloseListener(UpdateListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 이벤트를 전달할 리스너를 지정한다.
     * 
     * @param listener
     *            이벤트를 전달할 객체
     */
    public void setListener(SensorEventListener listener) {

        this.listener = listener;
    }

    @Override
    public void onGpsEvent(String json) {
        Message message = Message.obtain(gpsMessage);
        message.obj = json;
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    @Override
    public void ajsEnableNotifyAccelerometer() {
        // Registers only when not already registered, then records the real registration state, so
        // a repeated call just reports the state again and a failed register reports false.
        if (!accelerometerSensor.isRegistered()) accelerometerSensor.register();
        accelerometerEnabled = accelerometerSensor.isRegistered();
        int type;
        // The reported code follows the sensor type: type 0 gives 11, the shake code, and any
        // other type gives 10, the accelerometer data code.
        switch (accelerometerSensor.getSensorType()) {
        case 0:
            type = 11;
            break;
        default:
            type = 10;
            break;
        }

        this.onSensorEnabledChanged(type, accelerometerEnabled);

    }

    @Override
    public void ajsEnableNotifyGpsLocation() {

        if (!gpsSensor.isRegistered()) gpsSensor.register();
        gpsEnabled = gpsSensor.isRegistered();

        // GPS reports its state under 40, the same code its JSON events use.
        this.onSensorEnabledChanged(40, gpsEnabled);

    }

    @Override
    public void ajsEnableNotifyMagnetic() {

        if (!magneticSensor.isRegistered()) magneticSensor.register();
        magneticEnabled = magneticSensor.isRegistered();

        this.onSensorEnabledChanged(30, magneticEnabled);

    }

    @Override
    public void ajsEnableNotifyOrientation() {
        if (!orientationSensor.isRegistered()) orientationSensor.register();
        orientationEnabled = orientationSensor.isRegistered();

        int type;
        // Same rule as the accelerometer: type 0 reports 21, the tilt direction code, and any
        // other type reports 20.
        switch (orientationSensor.getSensorType()) {
        case 0:
            type = 21;
            break;
        default:
            type = 20;
            break;
        }

        this.onSensorEnabledChanged(type, orientationEnabled);
    }

    @Override
    public void ajsOpenFullBrowser(String url) {
        // A null or empty URL, such as the one JsBridgeHandler makes from a null obj, is ignored.
        // FLAG_ACTIVITY_NEW_TASK lets the context start an activity even when it is not an
        // Activity.
        if (url != null && url.length() > 0) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(urlIntent);
        }
    }

    @Override
    public void ajsSelfPopupClose() {
        // Without a close listener the request does nothing.
        if (closeListener != null) closeListener.onUpdate();

    }

    @Override
    public void ajsSetAccelerometerSensorDelay(int delayTime) {
        // The value is passed on unchanged; no range check is done here.
        accelerometerSensor.setSensorDelay(delayTime);
    }

    @Override
    public void ajsSetAccelerometerSensorType(int sensorType) {
        accelerometerSensor.setSensorType(sensorType);
    }

    @Override
    public void ajsSetGpsLocationSensorDelay(int delayTime) {
        gpsSensor.setSensorDelay(delayTime);
    }

    @Override
    public void ajsSetGpsLocationSensorType(int sensorType) {
        gpsSensor.setSensorType(sensorType);
    }

    @Override
    public void ajsSetMagneticSensorDelay(int delayTime) {
        magneticSensor.setSensorDelay(delayTime);
    }

    @Override
    public void ajsSetMagneticSensorType(int sensorType) {
    }

    @Override
    public void ajsSetOrientationSensorDelay(int delayTime) {
        orientationSensor.setSensorDelay(delayTime);
    }

    @Override
    public void ajsSetOrientationSensorType(int sensorType) {
        orientationSensor.setSensorType(sensorType);
    }

    /**
     * 사용하던 센서 리스너를 다시 등록한다.
     */
    public void resumeSensors() {
        // Only sensors turned on through an ajsEnableNotify call come back, and the isRegistered
        // check keeps a second resume from registering them twice.
        if (accelerometerEnabled) {
            if (!accelerometerSensor.isRegistered()) accelerometerSensor.register();
        }
        if (orientationEnabled) {
            if (!orientationSensor.isRegistered()) orientationSensor.register();
        }
        if (magneticEnabled) {
            if (!magneticSensor.isRegistered()) magneticSensor.register();
        }
        if (gpsEnabled) {
            if (!gpsSensor.isRegistered()) gpsSensor.register();
        }
    }

    @Override
    public void onOrientationData(float x, float y, float z) {

        Message message = Message.obtain(orientationDataMessage);
        message.obj = handler.getSensorData(1).set(x, y, z);
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

    /**
     * 등록된 센서 리스너를 제거한다.
     */
    public void pauseSensors() {

        // Each sensor is checked first, so pausing twice, or pausing a sensor that never started,
        // calls unregister only on registered ones.
        if (accelerometerSensor.isRegistered()) accelerometerSensor.unregister();

        if (orientationSensor.isRegistered()) orientationSensor.unregister();

        if (magneticSensor.isRegistered()) magneticSensor.unregister();

        if (gpsSensor.isRegistered()) gpsSensor.unregister();
    }

    @Override
    public void onMagneticData(float x, float y, float z) {
        Message message = Message.obtain(magneticDataMessage);
        message.obj = handler.getSensorData(2).set(x, y, z);
        handler.removeMessages(message.what);
        message.sendToTarget();
    }

}
