package app.camera.settings;

/**
 * 相机预览宽高 与屏幕宽高 比例关系
 */
public enum SizeRelation {
    /**
     * 最小值
     */
    Min,

    /**
     * 最大值
     */
    Max,

    /**
     * 大于
     */
    Larger,

    /**
     * 小于
     */
    Lower
}
