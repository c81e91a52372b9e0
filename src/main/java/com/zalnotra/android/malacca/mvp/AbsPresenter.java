/*
 * Presenter base that builds its view and model from class names by reflection. The constructor
 * loads the view class, calls its public constructor taking a View with the render view, and links
 * the view back to this presenter. init then creates the model from a no-argument constructor and
 * feeds it the data, or re-feeds a model that already exists. attachToParent and detachFromParent
 * set a flag before running hooks that subclasses extend.
 */
package com.zalnotra.android.malacca.mvp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.zalnotra.android.malacca.IContext;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.util.ClassUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AbsPresenter<M extends IModel, V extends IContract.View, D extends IItem> implements IContract.Presenter<M, D> {

    protected IContext mPageContext;
    protected final V mView;
    protected M mModel;
    protected D mData;
    protected final String mModelClassName;

    private boolean attached;

    /**
     * A view class without a public constructor taking a View raises IllegalArgumentException; a
     * class that cannot be found or built leaves view null and raises IllegalStateException.
     */
    public AbsPresenter(String modelClass, String viewClass, View renderView){
        mModelClassName = modelClass;
        V view = null;
        try {
            Class<?> clazz = ClassUtil.loadClass(this.getClass().getClassLoader(), viewClass);
            if (clazz != null) {
                final Class<?>[] paramTypes = new Class<?>[]{View.class};
                Constructor<?> constructor = null;
                try {
                    constructor = clazz.getConstructor(paramTypes);
                } catch (NoSuchMethodException e) {
                    throw new IllegalArgumentException(e);
                }
                if (constructor != null) {
                    view = (V)constructor.newInstance(renderView);
                }
            }
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            view = null;
        }
        mView = view;
        if(mView == null){
            throw new IllegalStateException("createView null " + viewClass);
        }else{
            // The view gets this presenter while a subclass constructor has not yet run, so
            // subclass fields are still unset at that moment.
            mView.setPresenter(this);
        }
    }

    /**
     * Returns null, without parsing, when the class cannot be loaded, has no public no-argument
     * constructor, or fails to construct; otherwise the new model has already parsed data.
     */
    public M createModel(D data, String modelClass){
        M model = null;

        final ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<?> clazz = ClassUtil.loadClass(classLoader, modelClass);
            if (clazz != null) {
                model = (M)clazz.getConstructor().newInstance();
            }
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            model = null;
        }
        if(model!=null) {
            model.parseModel(data);
        }
        return model;
    }


    /**
     * Final, and the flag is set before the hook, so onAttachToParent already sees isAttach()
     * return true.
     */
    public final void attachToParent() {
        attached = true;
        onAttachToParent();
    }

    public boolean attachViewToParent(ViewGroup parent){
        // By default nothing is attached and false is returned.
        return false;
    }

    /**
     * Mirrors attachToParent: the flag is cleared before onDetachFromParent runs.
     */
    public final void detachFromParent() {
        attached = false;
        onDetachFromParent();
    }

    @Override
    public IContext getPageContext() {
        return mPageContext;
    }

    @Override
    public V getView(){
        return mView;
    }

    /**
     * 初始化数据
     */
    @CallSuper
    public void init(D data){
        mData = data;
        // The first call creates the model and later calls only re-parse it; if creation returned
        // null, mModel stays null and the next init tries again.
        if(mModel ==null){
            mModel = createModel(mData, mModelClassName);
        }else{
            mModel.parseModel(mData);
        }
    }

    public final boolean isAttach(){
        return attached;
    }

    @CallSuper
    public void onAttachToParent() {
    }

    @CallSuper
    public void onCreate(){

    }

    @CallSuper
    public void onDestroy(){

    }

    @CallSuper
    public void onDetachFromParent() {

    }

    @Override
    public void setPageContext(IContext pageContext) {
        mPageContext = pageContext;
    }

}
