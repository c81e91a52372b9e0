/*
 * Static wrappers over library calls: building a protobuf-tagged field descriptor, copying a map
 * entry into ContentValues as text, checking a startup feature, and reading OrangeConfig values as
 * an equality test or a boolean.
 */
package android.taobao.windvane.util;

import android.content.ContentValues;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.zalnotra.android.common.StartupFeatureManager;
import com.taobao.android.behavix.datacollector.collector.WADataCollectorBase;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class ConfigHelper {
   /**
    * The tag is set on the AtProtobuf before build(), so the annotation attached to the builder
    * carries it.
    */
   public static FieldDescriptor buildProtobufEncoder(int tag, FieldDescriptor.Builder builder) {
      AtProtobuf protobuf = new AtProtobuf();
      protobuf.tag(tag);
      builder.withProperty(protobuf.build());
      return builder.build();
   }

   public static void putCollectorValue(Map map, String key, ContentValues values, String column) {
      values.put(column, WADataCollectorBase.safeToString(map.get(key)));
   }

   public static boolean isCommonFeatureEnabled(String feature) {
      StartupFeatureManager.getInstance().getClass();
      return StartupFeatureManager.isFeatureEnabled(feature);
   }

   /**
    * True when the value OrangeConfig returns equals defaultValue, so it also holds whenever the
    * default itself comes back; a null defaultValue throws NullPointerException.
    */
   public static boolean isOrangeConfigEqual(String namespace, String key, String defaultValue) {
      return defaultValue.equals(OrangeConfig.getInstance().getConfig(namespace, key, defaultValue));
   }

   /** An orange switch read as a boolean ("true"), with the default given as text. */
   public static boolean getBooleanConfig(String namespace, String key, String defaultValue) {
      // Boolean.parseBoolean ignores case and gives false for null or any other text, so "TRUE"
      // reads true and "yes" reads false.
      return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(namespace, key, defaultValue));
   }

   public static boolean getBoolean(String namespace, String key, String defaultValue) {
      return getBooleanConfig(namespace, key, defaultValue);
   }
}
