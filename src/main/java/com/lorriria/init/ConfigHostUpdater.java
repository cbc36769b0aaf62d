/*
 * Merges two instances of one config type: last wins, and local fills its gaps. If either is null,
 * getConfig returns the other. Otherwise, for each field declared by local's class, it copies
 * local's value into last when last's value is null or prints empty. For fields typed as one of
 * three config classes, it does the same for their inner fields. last is changed in place and
 * returned, and a failure on one field is printed before the loop moves on.
 */
package com.lorriria.init;

import java.lang.reflect.Field;

public class ConfigHostUpdater<T> {
    protected T local;
    protected T last;

    public String name;

    public T getConfig() {
        if (this.last == null)
            return this.local;
        if (this.local == null)
            return this.last;

        for (Field field : this.local.getClass().getDeclaredFields()) {

            try {
                field.setAccessible(true);
                Object lastVal = field.get(this.last);
                if(lastVal == null || "".equals(lastVal.toString()))
                    field.set(this.last,field.get(this.local));
                else{
                            setDetailValue(field,lastVal,"class com.lorriria.init.EgretConfig", EgretConfig.class,this.local);
                            setDetailValue(field,lastVal,"class com.lorriria.init.InitConfig",InitConfig.class,this.local);
                            setDetailValue(field,lastVal,"class com.lorriria.init.ReportConfig", ReportConfig.class,this.local);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.last;
    }
    /**
     * Runs only when the field's type prints exactly as the given class string, so the three calls
     * above act on at most one match per field.
     */
    private void setDetailValue(Field field,Object lastVal,String className,Class configClass,T object) throws Exception{
        //EgretConfig里面的属性也不能是空
        if (className.equals(field.getGenericType().toString())) {
            for (Field configField : configClass.getDeclaredFields()) {
                configField.setAccessible(true);
                if(isEmpty(configField.get(lastVal))){
                    configField.set(lastVal,configField.get(field.get(object)));
                }
            }
        }
    }
    /**
     * Treats null, a zero-length String[] or an empty toString as missing, so {"a"} is kept but ""
     * is replaced.
     */
    private boolean isEmpty(Object lastVal){
        if(lastVal == null){
            return true;
        }
        if(lastVal instanceof String[]){
            String[] arr = (String[])lastVal;
            return arr.length == 0;
        }else{
            return "".equals(lastVal.toString());
        }
    }
}
