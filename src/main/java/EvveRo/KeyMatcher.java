package EvveRo;

final class KeyMatcher {
    static boolean matches(String pattern, String key) {
        return StringUtils.equalsIgnoreCase(pattern, key);
    }
}
