package EvveRo;

public interface ConfigComponent45 extends ConfigComponent {}
