/*
 * Lets the user turn the shown image by dragging a finger around the view's centre, within 0 to
 * 1980 degrees. On each move event, the angle between the previous and current touch points, seen
 * from the centre, becomes a signed step. handleTouchMove adds that step to curDegree, rebuilds
 * the image matrix as a rotation about the centre and reports the angle to the RotationListener.
 * The listener also receives curDegree when the finger lifts. onMeasure supplies the centre and
 * re-applies curDegree, so an angle set earlier is redrawn about the measured centre.
 */
package com.vr9.cv62.tvl.wighet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

@SuppressLint("AppCompatCustomView")
public class RotationImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * The last touch point (curTouch) and the previous one (save) are the two ends of each
     * incremental drag step.
     */
    public float curTouchX, curTouchY;
    public float saveX, saveY;
    public float centerX, centerY;
    public float curDegree;
    public float changeDegree;

    public Matrix m;

    public static final float MIN_DEGREE = 0;
    /**
     * 180*11 gives 1980, so up to five and a half full turns can be accumulated.
     */
    public static final float MAX_DEGREE = 180*11;

    public RotationListener mRotationListener;

    public void setRotationListener(RotationListener mRotationListener) {
        this.mRotationListener = mRotationListener;
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //初始化
        setScaleType(ScaleType.MATRIX);
        // Each constructor needs MATRIX scale type and a matrix, because rotation is applied only
        // through setImageMatrix.
        m=new Matrix();
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        m=new Matrix();
    }

    public RotationImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        m=new Matrix();
    }


    public float width, height;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre comes from the measured size; it is set on measure and refreshed on draw.
        centerX = width / 2;
        centerY = height / 2;
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
        height=getMeasuredHeight();
        centerX = width / 2;
        centerY = height / 2;
        // Re-applies the stored angle about the new centre, so a rotation set before layout, when
        // the centre was still 0,0, lands correctly.
        m.setRotate(curDegree,centerX,centerY);
        setImageMatrix(m);
        Log.e("2004", "onMeasure: "+width+"height: "+height );
    }

    /**
     * 传递Touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }



    private void handleTouch(MotionEvent event) {
        curTouchX = event.getX();
        curTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove();
                break;
            case MotionEvent.ACTION_UP:
                mRotationListener.onRotationUpListener(curDegree);
                break;
        }
    }

    /**
     * 处理滑动事件
     */
    private void handleTouchMove() {
        // The step is measured from the previous move point, not from the DOWN point, so the steps
        // add up along the drag.
        changeDegree = (float) getActionDegrees(centerX, centerY, saveX, saveY, curTouchX, curTouchY);
        //只在MIN_DEGREE到MAX_DEGREE之间旋转，超出范围的滑动被忽略
        float afterChange=curDegree+changeDegree;
        // For example, with curDegree 1975 and a step of 10, the sum 1985 is over 1980, so the
        // image stays put.
        if(afterChange>=0&&afterChange<=MAX_DEGREE){
            optimize(curDegree+changeDegree);
            m.setRotate(curDegree,centerX,centerY);
            setImageMatrix(m);
        }

        // The point is saved even when the step was rejected, so a dropped step is discarded
        // rather than carried into the next one.
        saveTouchPoint();
    }

    /**
     * 把角度吸附到边界值后保存，并通知监听者
     * @param curDegree 新的角度
     */
    private void optimize(float curDegree) {
        // Snaps values within one degree of either bound. For example, 1979.5 becomes 1980 and 0.4
        // becomes 0.
        if(curDegree>MAX_DEGREE-1){
            this.curDegree=MAX_DEGREE;
        }else if(curDegree<1){
            this.curDegree=MIN_DEGREE;
        }else{
            this.curDegree=curDegree;
        }
        Log.e("1908", "curDegree: "+this.curDegree);
        // Fires once per accepted move step, with the stored value after snapping.
        mRotationListener.onRotarionListener(this.curDegree);
    }

    /**
     * 保存当前Touch的位置作为历史位置
     */
    private void saveTouchPoint() {
        this.saveX = curTouchX;
        this.saveY = curTouchY;
    }

    /**
     * 获取current的Touch位置，计算两个点相对于同一个点所在的角度之差
     *
     * 1 原点为左上角、X轴水平向右和Y轴垂直向下所组成的坐标系
     * 2 获取现在和刚刚Touch的点坐标
     * 3 利用余弦定理，通过三点之间的距离，计算出角度
     *
     * @param xc 中心X坐标
     * @param yc 中心Y坐标
     * @param xa Touch1 x坐标
     * @param ya Touch1 y坐标
     * @param xb Touch2 x坐标
     * @param yb Touch2 y坐标
     */
    //xa，ya历史坐标，xb，yb现在坐标
    private double getActionDegrees(float xc, float yc, float xa, float ya, float xb, float yb) {
        //第二个点到第三个点的距离（a1）
        double a1 = Math.sqrt(((xa - xb) * (xa - xb)) + ((ya - yb) * (ya - yb)));
        //第一个点到第三个点的距离（b1）
        double b1 = Math.sqrt(((xc - xb) * (xc - xb)) + ((yc - yb) * (yc - yb)));
        //第一个点到第二个点的距离（c1）
        double c1 = Math.sqrt(((xa - xc) * (xa - xc)) + ((ya - yc) * (ya - yc)));
        //根据余弦定理，公式为：a^2 + b^2 - 2*a*b*cosC = c^2
        double A = 180 * Math.acos((b1*b1+c1*c1-a1*a1)/(2*b1*c1)) / Math.PI;

        //两点都在中心上方
        if(ya<yc&&yb<yc){
            // acos yields only 0 to 180, so each branch picks the sign from where the points lie.
            // For example, with centre (100,100), previous (90,50) and current (110,50), the sides
            // are 20, 50.99 and 50.99 and the cosine is 4800/5200, so this returns about +22.6.
            // Positive means clockwise on screen, because y points down. If a point sits on the
            // centre, the cosine divides by zero, A is NaN, and the range test then drops that
            // step.
            if(xa<xc&&xb>xc){							//角度增加
                return A;
            }else if(xa>=xc&&xb<=xc){                   //角度变小
                return -A;
            }
        }

        //两点都在中心下方
        if(ya>yc&&yb>yc){
            if(xa<xc&&xb>xc){
                return -A;
            }else if(xa>xc&&xb<xc){   //角度变大
                return A;
            }
        }

        //两点都在中心左侧
        if(xa<xc&&xb<xc){
            if(ya<yc&&yb>yc){                  // 角度减小
                return -A;
            }else if(ya>yc&&yb<yc){
                return A;
            }
        }

        //两点都在中心右侧
        if(xa>xc&&xb>xc){
            if(ya>yc&&yb<yc){
                return -A;
            }else if(ya<yc&&yb>yc){
                return A;
            }
        }

        //两点在同一象限时，按与中心连线的斜率判断方向
        double k=(yc-ya)/(xc-xa);
        double kt=(yc-yb)/(xc-xb);

        if(xa>xc&&ya>yc&&xb>xc&&yb>yc&&k>kt){
            return -A;
        }

        if(xa>xc&&ya<yc&&xb>xc&&yb<yc&&k>kt){
            return -A;
        }

        if(xa<xc&&ya<yc&&xb<xc&&yb<yc&&k>kt){
            return -A;
        }

        if(xa<xc&&ya>yc&&xb<xc&&yb>yc&&k>kt){
            return -A;
        }
        return A;
    }

    public void setCurDegree(float degree){
        // Values outside 0 to 1980 are ignored without notice, and the listener is not called
        // here.
        if(degree>=MIN_DEGREE&&degree<=MAX_DEGREE){
            this.curDegree=degree;
            m.setRotate(degree,centerX,centerY);
            setImageMatrix(m);
        }
    }

    public float getCurDegree(){
        return this.curDegree;
    }

}
