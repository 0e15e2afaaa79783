package d;

/**
 * The SDK settings that init creates; nothing reads a member of it yet.
 */
public class SdkConfig {
}
