/*
 * Picks an Apache Commons Configuration implementation from the file's extension and returns it
 * loaded from that file. The extension is upper-cased and compared with the enum constant names,
 * so only xml, properties or ini in any letter case are accepted. A name with no extension is read
 * as INI, and any other extension raises OperateDataException.
 */
package com.lorvilio.modules.utils.config;

import com.lorvilio.modules.exception.OperateDataException;
import com.lorvilio.modules.utils.data.DataValidator;
import com.lorvilio.modules.utils.io.FilePathUtils;

import java.io.File;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * 根据文件类型加载配置文件
 * <pre>
 */
public abstract class ConfigFileLoader {
    
    /**
     * Configuration file type
     */
    public enum ConfigType {
        PROPERTIES,// properties
        XML,
        INI;
    }
    
    /**
     * 加载配置文件,根据文件名后缀判断配置文件类型
     * @param file
     * @return
     * @throws ConfigurationException
     */
    public static Configuration loadConfig(File file) throws ConfigurationException {
        String extension = FilePathUtils.getExtension(file.getName());
        // INI stays selected when the name has no extension, e.g. "app" rather than "app.ini".
        ConfigType type = ConfigType.INI;// default for INI
        if(!DataValidator.isBlank(extension)){
            extension = extension.toUpperCase();
            try {
                // valueOf needs an exact constant name, so extensions such as "conf" or "yml" end
                // up in the catch below.
                type = ConfigType.valueOf(extension);
            } catch (IllegalArgumentException e) {
                throw new OperateDataException("Unknow config file type! " + extension);
            }
        }
        
        switch (type) {
            case XML:
                return new XMLConfiguration(file);
            case PROPERTIES:
                return new PropertiesConfiguration(file);
            case INI:
                return new HierarchicalINIConfiguration(file);
            default:
                throw new OperateDataException("Unknow config file type! " + extension);
        }
    }
    
    protected ConfigFileLoader() {}
}
