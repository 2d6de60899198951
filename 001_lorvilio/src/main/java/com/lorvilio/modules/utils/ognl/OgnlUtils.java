package com.lorvilio.modules.utils.ognl;

/**
 * <b>Description</b>: Ognl dynamic expression language
 * <br>使用Ognl 提供动态语言表达式
 */
public abstract class OgnlUtils{
    /**
     * Each call wraps obj in a new OgnlObject with its own OgnlContext.
     */
    public static OgnlObject createObject(Object obj){
        return new OgnlObject(obj);
    }
}
