package com.weldano.tad.sdk.view.webview;

/**
 * JavaScript에 이벤트를 전달할 클래스가 구현할 인터페이스
 * 
 */
public interface SensorEventListener {
	/**
	 * 흔들기 이벤트를 전달한다.
	 */
    public void onShake();

    /**
     * 수가속도센서 이벤트를 전달한다.
     * 
     * @param x
     *            수가속도계 X축 측정치
     * @param y
     *            수가속도계 Y축 측정치
     * @param z
     *            수가속도계 Z축 측정치
     */
    public void onAccelerometerData(float x, float y, float z);

    /**
     * 방위 센서 이벤트를 전달한다..
     * 
     * @param x
     *            방위센서 X축 측정치
     * @param y
     *            방위센서 Y축 측정치
     * @param z
     *            방위센서 Z축 측정치
     */
    public void onOrientationData(float x, float y, float z);

    /**
     * 지자기 센서 이벤트를 전달한다.
     * 
     * @param x
     *            지자기센서 X축 측정치
     * @param y
     *            지자기센서 Y축 측정치
     * @param z
     *            지자기센서 Z축 측정치
     */
    public void onMagneticData(float x, float y, float z);

    /**
     * 기운 방향 코드 변경 이벤트를 전달한다.
     * 
     * @param direction
     *            기운 방향 코드
     */
    public void onTiltDirection(int direction);

    /**
     * 센서 사용/사용중지 이벤트를 전달한다.
     * 
     * @param event
     *            이벤트 발생 센서 종류
     * @param active
     *            true: 사용 가능한 센서, false:사용 중지 센서
     */
    public void onSensorEnabledChanged(int event, boolean active);

    /**
     * GPS 이벤트를 전달한다.
     * 
     * @param gpsData
     *            GPS 측정치
     */
    public void onGpsEvent(String gpsData);

}
