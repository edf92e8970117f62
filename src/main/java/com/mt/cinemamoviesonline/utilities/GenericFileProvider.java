/*
 * Adds nothing to FileProvider and only gives it a class of its own.
 */
package com.mt.cinemamoviesonline.utilities;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
