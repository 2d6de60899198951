/*
 * Wraps one root object with an OGNL context so that expressions can be read from it or written to
 * it. Each instance creates its own context, and the constructor sets the context's root.
 */
package com.lorvilio.modules.utils.ognl;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

public class OgnlObject {
    private OgnlContext context = new OgnlContext();
    private Object root;
    public OgnlObject(Object obj) {
        context.setRoot(obj);
        this.root = obj;
    }
    
    /**
     * 获取对象root上的值
     * @param expr
     * @return
     * @throws OgnlException 
     */
    public Object getValue(String expr) throws OgnlException {
        return Ognl.getValue(expr, context, root);
    }
    
    /**
     * 设置对象root的值
     * @param expr
     * @param value
     * @throws OgnlException
     */
    public void setValue(String expr,Object value) throws OgnlException{
        // Unlike getValue, this evaluates the expression against the root without this instance's
        // context.
        Ognl.setValue(expr, root, value);
    }
}
